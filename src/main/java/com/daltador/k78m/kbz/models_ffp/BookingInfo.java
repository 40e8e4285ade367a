/*
 * Mutable holder for one member's booking. It keeps the member number, PNR, airline and a
 * round-trip flag, plus two matching groups of five leg fields, one onward and one return. Each
 * value is a plain string stored as given. No setter parses, checks or links fields, so a caller
 * may fill the return group or leave it null whatever the flag says. Accessors only read and write
 * single fields, and they can be called in any order.
 */
package com.daltador.k78m.kbz.models_ffp;

public class BookingInfo {
    private String memberNo;
    private String pnr;
    /**
     * A free string rather than the Airline enum, so any text is accepted, not only KBZ or MAI.
     */
    private String airline;
    /**
     * Defaults to false, so a booking counts as one-way until setRoundTrip(true) is called.
     */
    private boolean isRoundTrip;

    /**
     * The onward group mirrors the return group below field for field, and both mirror
     * InsertPnrTrip, so a leg can be copied across one field at a time.
     */
    private String onwardFlightNo;
    private String onwardOrginCode;
    private String onwardDestinationCode;
    /**
     * Times are kept as text with no format enforced here, so any comparison or parsing happens in
     * the caller.
     */
    private String onwardDepartureTime;
    private String onwardArrrivalTime;

    /**
     * Return fields stay null unless set, which is their normal state for a one-way booking.
     */
    private String returnFlightNo;
    private String returnOrginCode;
    private String returnDestinationCode;
    private String returnDepartureTime;
    private String returnArrrivalTime;

    public void setAirline(String airline) {
        this.airline = airline;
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

    /**
     * setRoundTrip and isRoundTrip follow JavaBeans boolean naming, so the bean property is
     * roundTrip, not isRoundTrip.
     */
    public void setRoundTrip(boolean isRoundTrip) {
        this.isRoundTrip = isRoundTrip;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getPnr() {
        return pnr;
    }

    public boolean isRoundTrip() {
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
