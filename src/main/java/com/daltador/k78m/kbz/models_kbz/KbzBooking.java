/*
 * Holds a booking's pnrCode and departure airport code together with two long values, timeLimit
 * and nextActiveDepartureDate.
 */
package com.daltador.k78m.kbz.models_kbz;

public class KbzBooking {
    private String pnrCode;
    /**
     * Primitive longs default to 0, so an unset timeLimit or nextActiveDepartureDate looks the
     * same as an explicit 0. This class does not fix the unit of either value, and converting them
     * is left to callers.
     */
    private long timeLimit;
    private String departureAirportCode;
    private long nextActiveDepartureDate;

    public void setDepartureAirportCode(String departureAirportCode) {
        this.departureAirportCode = departureAirportCode;
    }

    public void setNextActiveDepartureDate(long nextActiveDepartureDate) {
        this.nextActiveDepartureDate = nextActiveDepartureDate;
    }

    public void setPnrCode(String pnrCode) {
        this.pnrCode = pnrCode;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getDepartureAirportCode() {
        return departureAirportCode;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    public String getPnrCode() {
        return pnrCode;
    }

    public long getNextActiveDepartureDate() {
        return nextActiveDepartureDate;
    }
}
