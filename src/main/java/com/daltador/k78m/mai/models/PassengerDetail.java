/*
 * Holds three passenger counts, set through the three-count constructor or the separate setters
 * and read back through getters. No check is made on the values, so a negative count is stored as
 * given.
 */
package com.daltador.k78m.mai.models;

/**
 * Passenger counts of a MAI search or booking. A count never set stays 0.
 */
public class PassengerDetail {

    private int AdultCount;

    private int ChildCount;

    private int InfantCount;

    public PassengerDetail() {
    }

    /**
     * Order is adult, child, infant. Example: new PassengerDetail(2, 1, 0) means two adults, one
     * child and no infants.
     */
    public PassengerDetail(int AdultCount, int ChildCount, int InfantCount) {
        this.AdultCount = AdultCount;
        this.ChildCount = ChildCount;
        this.InfantCount = InfantCount;
    }

    public void setAdultCount(int AdultCount){
        this.AdultCount = AdultCount;
    }

    public void setChildCount(int ChildCount){
        this.ChildCount = ChildCount;
    }

    public void setInfantCount(int InfantCount){
        this.InfantCount = InfantCount;
    }

    public int getAdultCount(){
        return this.AdultCount;
    }

    public int getChildCount(){
        return this.ChildCount;
    }

    public int getInfantCount(){
        return this.InfantCount;
    }

}
