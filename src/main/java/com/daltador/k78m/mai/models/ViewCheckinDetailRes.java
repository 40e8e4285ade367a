/*
 * Response holding a list of check-in records and a Status. The SerializedName on the list repeats
 * the field name, so it only keeps the JSON key fixed if the field is renamed.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewCheckinDetailRes {
    @SerializedName("CheckinInformation")
    private List<CheckInInformation> CheckinInformation;
    /**
     * Unannotated, so Gson maps it by the field name Status.
     */
    private Status Status;

    public ViewCheckinDetailRes() {
    }

    public void setCheckinInformation(List<CheckInInformation> CheckinInformation){
        this.CheckinInformation = CheckinInformation;
    }
    public void setStatus(Status Status){
        this.Status = Status;
    }
    public List<CheckInInformation> getCheckinInformation(){
        return CheckinInformation;
    }
    public Status getStatus(){
        return Status;
    }

}
