/*
 * Request carrying a booking's PNR, member number, trip type and the onward and return departure
 * and arrival times, all as strings. Setters store values as given, with no parsing or checks, so
 * the caller decides the time format and whether fields are null. No constructor is declared, so
 * the default one leaves every field null.
 */
package com.daltador.k78m.mai.models;

public class UpdateBookingDatesReq {
    private String memberNo;
    private String onwardArrivalDateTime;
    /**
     * The field and both of its accessors use this same spelling, so callers must use it too.
     */
    private String onwardDeperatureDateTime;
    private String pnr;
    /**
     * Nothing here ties the return times to tripType; each is set or left null on its own.
     */
    private String returnArrivalDateTime;
    private String returnDeperatureDateTime;
    private String tripType;
    public void setMemberNo(String memberNo){
        this.memberNo = memberNo;
    }
    public void setOnwardArrivalDateTime(String onwardArrivalDateTime){
        this.onwardArrivalDateTime = onwardArrivalDateTime;
    }
    public void setOnwardDeperatureDateTime(String onwardDeperatureDateTime){
        this.onwardDeperatureDateTime = onwardDeperatureDateTime;
    }
    public void setPnr(String pnr){
        this.pnr = pnr;
    }
    public void setReturnArrivalDateTime(String returnArrivalDateTime){
        this.returnArrivalDateTime = returnArrivalDateTime;
    }
    public void setReturnDeperatureDateTime(String returnDeperatureDateTime){
        this.returnDeperatureDateTime = returnDeperatureDateTime;
    }
    public void setTripType(String tripType){
        this.tripType = tripType;
    }
    public String getMemberNo(){
        return memberNo;
    }
    public String getPnr() {
        return pnr;
    }

    public String getOnwardDeperatureDateTime() {
        return onwardDeperatureDateTime;
    }

    public String getOnwardArrivalDateTime() {
        return onwardArrivalDateTime;
    }
    public String getReturnDeperatureDateTime(){
        return returnDeperatureDateTime;
    }
    public String getReturnArrivalDateTime(){
        return returnArrivalDateTime;
    }

    public String getTripType(){
        return tripType;
    }

}
