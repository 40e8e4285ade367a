/*
 * Holds the security token, currency code, trip type and cabin, each with an explicit key.
 * DateChangeReq and DateChangeConfirmReq extend it, so Gson writes these keys alongside their own.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class GenericRequest {

    @SerializedName("SecurityToken")
    private String securityToken;

    @SerializedName("CurrencyCode")
    private String currencyCode;

    @SerializedName("TripType")
    private String tripType;

    @SerializedName("Cabin")
    private String cabin;


    public void setCabin(String cabin){
        this.cabin = cabin;
    }

    public void setCurrencyCode(String currencyCode){
        this.currencyCode = currencyCode;
    }

    public void setSecurityToken(String securityToken){
        this.securityToken = securityToken;
    }

    public void setTripType(String tripType){
        this.tripType = tripType;
    }

    /**
     * Required because a one-argument constructor is also declared. Without it, the subclasses,
     * which declare no constructors, would have no no-argument super constructor to call and would
     * not compile.
     */
    public GenericRequest() {
    }

    public String getSecurityToken(){
        return this.securityToken;
    }

    public String getCurrencyCode(){
        return this.currencyCode;
    }

    public String getTripType(){
        return this.tripType;
    }

    public String getCabin(){
        return this.cabin;
    }

    /**
     * Sets only the security token; currency, trip type and cabin stay null until their setters
     * run.
     */
    public GenericRequest(String securityToken) {
        this.securityToken = securityToken;
    }

}
