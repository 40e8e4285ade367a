/*
 * Booking-detail reply that Gson fills from two keys: pnrDetails from PNRDetails, and status from
 * the key status, its field name, since it has no annotation. Either field stays null when its key
 * is absent.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaiBookingDetailRes {
    @SerializedName("PNRDetails")
    private List<PnrDetails> pnrDetails;
    private Status status;

    public void setPnrDetails(List<PnrDetails> pnrDetails) {
        this.pnrDetails = pnrDetails;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<PnrDetails> getPnrDetails() {
        return pnrDetails;
    }

    public Status getStatus() {
        return status;
    }
}
