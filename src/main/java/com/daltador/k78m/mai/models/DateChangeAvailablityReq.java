/*
 * Carries the inputs of a date-change availability query as plain mutable fields: the booking it
 * concerns (AirlinePNR, Spnr), the SecurityToken, the new route and dates, and the dates the
 * booking had before. Callers fill it through the setters and read it back through the getters.
 * Nothing is validated, converted or defaulted, so any field that was never set stays null.
 */
package com.daltador.k78m.mai.models;

public class DateChangeAvailablityReq {


    private String AirlinePNR;

    private String SecurityToken;

    private String Spnr;

    private String CurrencyCode;

    private String OriginCode;

    private String DestinationCode;

    /**
     * All dates are kept as raw strings with no format check, so whoever fills them and whoever
     * reads them must agree on the format.
     */
    private String DepartureDate;

    private String ArrivalDate;

    private String Triptype;

    private String BookingClass;

    /**
     * OriginalDepartureDate and OriginalArrivaldate sit beside DepartureDate and ArrivalDate, so
     * one request holds both the old and the new travel dates.
     */
    private String OriginalDepartureDate;

    private String OriginalArrivaldate;

    private PassengerDetail PassengerDetail;

    public void setAirlinePNR(String AirlinePNR){
        this.AirlinePNR = AirlinePNR;
    }

    public void setArrivalDate(String ArrivalDate){
        this.ArrivalDate = ArrivalDate;
    }

    public void setBookingClass(String BookingClass){
        this.BookingClass = BookingClass;
    }

    public void setCurrencyCode(String CurrencyCode){
        this.CurrencyCode = CurrencyCode;
    }

    public void setDepartureDate(String DepartureDate){
        this.DepartureDate = DepartureDate;
    }

    public void setDestinationCode(String DestinationCode){
        this.DestinationCode = DestinationCode;
    }

    public void setOriginCode(String OriginCode){
        this.OriginCode = OriginCode;
    }

    public void setOriginalArrivaldate(String OriginalArrivaldate){
        this.OriginalArrivaldate = OriginalArrivaldate;
    }

    public void setOriginalDepartureDate(String OriginalDepartureDate){
        this.OriginalDepartureDate = OriginalDepartureDate;
    }

    public void setPassengerDetail(PassengerDetail PassengerDetail){
        this.PassengerDetail = PassengerDetail;
    }

    public void setSecurityToken(String SecurityToken){
        this.SecurityToken = SecurityToken;
    }

    public void setSpnr(String Spnr){
        this.Spnr = Spnr;
    }

    public void setTriptype(String Triptype){
        this.Triptype = Triptype;
    }

    public String getSecurityToken(){
        return this.SecurityToken;
    }

    public String getSpnr(){
        return this.Spnr;
    }

    public String getAirlinePNR(){
        return this.AirlinePNR;
    }

    public String getCurrencyCode(){
        return this.CurrencyCode;
    }

    public String getOriginCode(){
        return this.OriginCode;
    }

    public String getDestinationCode(){
        return this.DestinationCode;
    }

    public String getDepartureDate(){
        return this.DepartureDate;
    }

    public String getArrivalDate(){
        return this.ArrivalDate;
    }

    public String getTriptype(){
        return this.Triptype;
    }

    public String getBookingClass(){
        return this.BookingClass;
    }

    public String getOriginalDepartureDate(){
        return this.OriginalDepartureDate;
    }

    public String getOriginalArrivaldate(){
        return this.OriginalArrivaldate;
    }

    public PassengerDetail getPassengerDetail(){
        return this.PassengerDetail;
    }

}
