/*
 * Payload inside a modify-booking preparation response: the booking being changed and a list of
 * optional SsrInfo entries for it.
 */
package com.daltador.k78m.kbz.models_kbz;

import com.google.gson.annotations.SerializedName;
import com.daltador.k78m.kbz.models_kbz.checkin.SsrInfo;

import java.util.List;

/**
 * Extends K7GenericRes like its enclosing response, so any inherited fields can also be filled at
 * this nested level.
 */
public class PrepareModifyBookingResult extends K7GenericRes {
    private String id;
    @SerializedName("booking")
    private BookingDetails bookingDetails;
    /**
     * The JSON key optionalSSRs feeds ssrList, so the field can be renamed freely but the key must
     * match the payload.
     */
    @SerializedName("optionalSSRs")
    private List<SsrInfo> ssrList;
    public void setBookingDetails(BookingDetails bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSsrList(List<SsrInfo> ssrList) {
        this.ssrList = ssrList;
    }

    public String getId() {
        return id;
    }

    public BookingDetails getBookingDetails() {
        return bookingDetails;
    }

    public List<SsrInfo> getSsrList() {
        return ssrList;
    }
}
