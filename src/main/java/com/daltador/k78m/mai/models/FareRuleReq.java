/*
 * Requests the fare rules for a set of flights identified by SequenceID, with the pricing segments
 * wrapped in Flights. SequenceID and Flights have explicit keys. SecurityToken has no annotation,
 * so under Gson's default naming its field name is the key.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class FareRuleReq{

    @SerializedName("SequenceID")
    private String sequenceID;

    @SerializedName("Flights")
    private Flights flights;

    private String SecurityToken;

    public void setFlights(Flights flights){
        this.flights = flights;
    }

    public void setSecurityToken(String SecurityToken){
        this.SecurityToken = SecurityToken;
    }

    public void setSequenceID(String sequenceID){
        this.sequenceID = sequenceID;
    }

    public String getSecurityToken(){
        return this.SecurityToken;
    }

    public String getSequenceID(){
        return this.sequenceID;
    }

    public Flights getFlights(){
        return this.flights;
    }

}
