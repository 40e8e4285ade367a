/*
 * Carries the fields of one booking to be recorded: the member and airline, the PNR, a round-trip
 * flag, and two parallel groups (flight number, origin and destination codes, departure and
 * arrival times), one for the onward leg and one for the return leg. Each field has a plain setter
 * and getter with no checks. A caller fills it field by field, and a reader gets back exactly what
 * was set, or null for anything left unset.
 */
package com.daltador.k78m.mai.models;

public class InsertBookingReq {
    private String memberNo;
    private String airline;
    private String pnr;
    /**
     * Boxed Integer, so it is null until set; nothing in this class checks it against whether the
     * return-leg fields are filled.
     */
    private Integer isRoundTrip;
    private String onwardFlightNo;
    private String onwardOrginCode;
    private String onwardDestinationCode;
    /**
     * Times are kept as text with no parsing or format check here, so whatever format the caller
     * sets is passed on unchanged.
     */
    private String onwardDepartureTime;
    private String onwardArrrivalTime;
    /**
     * The return-leg fields mirror the onward ones one for one; for a one-way booking they simply
     * stay null unless set.
     */
    private String returnFlightNo;
    private String returnOrginCode;
    private String returnDestinationCode;
    private String returnDepartureTime;
    private String returnArrrivalTime;
    public void setAirline(String airline) {
        this.airline = airline;
    }
    public void setIsRoundTrip(Integer isRoundTrip) {
        this.isRoundTrip = isRoundTrip;
    }
    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }
    public void setOnwardArrrivalTime(String onwardArrrivalTime) {
        this.onwardArrrivalTime = onwardArrrivalTime;
    }
    public void setOnwardDepartureTime(String onwardDepartureTime) {
        this.onwardDepartureTime = onwardDepartureTime;
    }
    public void setOnwardDestinationCode(String onwardDestinationCode) {
        this.onwardDestinationCode = onwardDestinationCode;
    }
    public void setOnwardFlightNo(String onwardFlightNo) {
        this.onwardFlightNo = onwardFlightNo;
    }
    public void setOnwardOrginCode(String onwardOrginCode) {
        this.onwardOrginCode = onwardOrginCode;
    }
    public void setPnr(String pnr) {
        this.pnr = pnr;
    }
    public void setReturnArrrivalTime(String returnArrrivalTime) {
        this.returnArrrivalTime = returnArrrivalTime;
    }
    public void setReturnDepartureTime(String returnDepartureTime) {
        this.returnDepartureTime = returnDepartureTime;
    }
    public void setReturnDestinationCode(String returnDestinationCode) {
        this.returnDestinationCode = returnDestinationCode;
    }
    public void setReturnFlightNo(String returnFlightNo) {
        this.returnFlightNo = returnFlightNo;
    }
    public void setReturnOrginCode(String returnOrginCode) {
        this.returnOrginCode = returnOrginCode;
    }
    public String getMemberNo() {
        return memberNo;
    }
    public String getPnr() {
        return pnr;
    }
    public Integer getIsRoundTrip() {
        return isRoundTrip;
    }
    public String getOnwardFlightNo() {
        return onwardFlightNo;
    }
    public String getOnwardOrginCode() {
        return onwardOrginCode;
    }
    public String getOnwardDestinationCode() {
        return onwardDestinationCode;
    }
    public String getOnwardDepartureTime() {
        return onwardDepartureTime;
    }
    public String getOnwardArrrivalTime() {
        return onwardArrrivalTime;
    }
    public String getReturnFlightNo() {
        return returnFlightNo;
    }
    public String getReturnOrginCode() {
        return returnOrginCode;
    }
    public String getReturnDestinationCode() {
        return returnDestinationCode;
    }
    public String getReturnDepartureTime() {
        return returnDepartureTime;
    }
    public String getReturnArrrivalTime() {
        return returnArrrivalTime;
    }
    public String getAirline() {
        return airline;
    }
}
