/*
 * Builds the body of a date-change request from the inherited GenericRequest fields plus several
 * parts. These are the sequence the change refers to, the penalties and fare differences for each
 * passenger type, and the flight legs and passengers involved. Every field maps to an explicit
 * JSON key through @SerializedName, so Java names such as dateChangeFlightInfo can change without
 * affecting the wire format. Amounts are plain strings, and nothing here adds a penalty to a fare
 * difference or checks that either is numeric.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DateChangeReq extends GenericRequest {

    /**
     * Spelled SequenceId here, not SequenceID as in DateChangeConfirmReq and GenericDateChangeRes.
     * Gson keys are case-sensitive, so code copied between these classes must keep each spelling.
     */
    @SerializedName("SequenceId")
    private String sequenceId;

    /**
     * Penalties and fare differences come as adult, child and infant strings. The class keeps them
     * separate and never combines them.
     */
    @SerializedName("AdultPenalty")
    private String adultPenalty;

    @SerializedName("ChildPenalty")
    private String childPenalty;

    @SerializedName("InfantPenalty")
    private String infantPenalty;

    @SerializedName("AdultFareDifference")
    private String adultFareDifference;

    @SerializedName("ChildFareDifference")
    private String childFareDifference;

    @SerializedName("InfantFareDifference")
    private String infantFareDifference;

    /**
     * The list setters store the caller's references directly, so later changes to those lists
     * show up in this request.
     */
    @SerializedName("FlightInformation")
    private List<DateChangeFlightInformation> dateChangeFlightInfo;

    @SerializedName("PassengerInformation")
    private List<DateChangePassengerInformation> dateChangePassInfo;

    public void setAdultFareDifference(String adultFareDifference){
        this.adultFareDifference = adultFareDifference;
    }

    public void setAdultPenalty(String adultPenalty){
        this.adultPenalty = adultPenalty;
    }

    public void setChildFareDifference(String childFareDifference){
        this.childFareDifference = childFareDifference;
    }

    public void setChildPenalty(String childPenalty){
        this.childPenalty = childPenalty;
    }

    public void setDateChangeFlightInfo(List<DateChangeFlightInformation> dateChangeFlightInfo){
        this.dateChangeFlightInfo = dateChangeFlightInfo;
    }

    public void setDateChangePassInfo(List<DateChangePassengerInformation> dateChangePassInfo){
        this.dateChangePassInfo = dateChangePassInfo;
    }

    public void setInfantFareDifference(String infantFareDifference){
        this.infantFareDifference = infantFareDifference;
    }

    public void setInfantPenalty(String infantPenalty){
        this.infantPenalty = infantPenalty;
    }

    public void setSequenceId(String sequenceId){
        this.sequenceId = sequenceId;
    }

    public String getAdultPenalty(){
        return this.adultPenalty;
    }

    public String getChildPenalty(){
        return this.childPenalty;
    }

    public String getInfantPenalty(){
        return this.infantPenalty;
    }

    public String getAdultFareDifference(){
        return this.adultFareDifference;
    }

    public String getChildFareDifference(){
        return this.childFareDifference;
    }

    public String getInfantFareDifference(){
        return this.infantFareDifference;
    }

    public String getSequenceId(){
        return this.sequenceId;
    }

    public List<DateChangeFlightInformation> getDateChangeFlightInfo(){
        return this.dateChangeFlightInfo;
    }

    public List<DateChangePassengerInformation> getDateChangePassInfo(){
        return this.dateChangePassInfo;
    }

}
