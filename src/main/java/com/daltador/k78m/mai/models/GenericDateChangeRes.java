/*
 * Holds the fields shared by date-change responses. DateChangeRes and DateChangeConfirmRes add
 * nothing, so both deserialize into exactly these fields. Each field has an explicit key, and
 * several differ from the Java name: currencyCode reads Currency, paymentAmt reads PaymentAmount,
 * and status reads a lowercase status key, unlike the capitalized keys around it.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class GenericDateChangeRes {

    /**
     * sequenceID and airlinePNR are public, so code can read or change them directly as well as
     * through the accessors.
     */
    @SerializedName("SequenceID")
    public String sequenceID;

    @SerializedName("AirlinePNR")
    public String airlinePNR;

    @SerializedName("Currency")
    private String currencyCode;

    @SerializedName("RshFlag")
    private String rshFlag;

    @SerializedName("PaymentAmount")
    private String paymentAmt;

    /**
     * The key is Departuredate with a lowercase d. A DepartureDate key would not be read into this
     * field.
     */
    @SerializedName("Departuredate")
    private String departureDate;

    @SerializedName("TrackID")
    private String trackID;

    @SerializedName("status")
    private Status status;

    public void setAirlinePNR(String airlinePNR){
        this.airlinePNR = airlinePNR;
    }

    public void setCurrencyCode(String currencyCode){
        this.currencyCode = currencyCode;
    }

    public void setDepartureDate(String departureDate){
        this.departureDate = departureDate;
    }

    public void setPaymentAmt(String paymentAmt){
        this.paymentAmt = paymentAmt;
    }

    public void setRshFlag(String rshFlag){
        this.rshFlag = rshFlag;
    }

    public void setSequenceID(String sequenceID){
        this.sequenceID = sequenceID;
    }

    public void setStatus(Status status){
        this.status = status;
    }

    public void setTrackID(String trackID){
        this.trackID = trackID;
    }

    public String getAirlinePNR(){
        return this.airlinePNR;
    }

    public String getCurrencyCode(){
        return this.currencyCode;
    }

    public String getDepartureDate(){
        return this.departureDate;
    }

    public String getPaymentAmt(){
        return this.paymentAmt;
    }

    public String getRshFlag(){
        return this.rshFlag;
    }

    public String getSequenceID(){
        return this.sequenceID;
    }

    public String getTrackID(){
        return this.trackID;
    }

    public Status getStatus(){
        return this.status;
    }

}
