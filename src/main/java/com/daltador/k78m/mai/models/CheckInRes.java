/*
 * Check-in result holding a list of CheckInInformation records and a Status.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckInRes {

    /**
     * The JSON key CheckinInformation has a lowercase i, unlike the class name CheckInInformation;
     * the field follows the key's casing.
     */
    @SerializedName("CheckinInformation")
    private List<CheckInInformation> CheckinInformation;
    @SerializedName("Status")
    private Status status;

    public void setCheckinInformation(List<CheckInInformation> checkinInformation) {
        CheckinInformation = checkinInformation;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<CheckInInformation> getCheckinInformation() {
        return CheckinInformation;
    }

    public Status getStatus() {
        return status;
    }
}
