/*
 * Pairs a passenger type string with a count of passengers of that type.
 */
package com.daltador.k78m.kbz.models_kbz;

public class K7PassengerCount {
    private String passengerType;
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    /**
     * The no-argument constructor leaves passengerType null and count 0. The two-argument
     * constructor below sets both at once.
     */
    public K7PassengerCount() {
    }

    public K7PassengerCount(String passengerType, int count) {
        this.passengerType = passengerType;
        this.count = count;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public int getCount() {
        return count;
    }
}
