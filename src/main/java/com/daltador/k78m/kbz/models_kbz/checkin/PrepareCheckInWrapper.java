/*
 * Content of a prepare-check-in result: the booking plus a list of SelectedSeat entries.
 */
package com.daltador.k78m.kbz.models_kbz.checkin;

import com.google.gson.annotations.SerializedName;
import com.daltador.k78m.kbz.models_kbz.BookingDetails;
import com.daltador.k78m.kbz.models_kbz.seat.SelectedSeat;

import java.util.List;

public class PrepareCheckInWrapper {
    @SerializedName("booking")
    private BookingDetails bookingDetails;
    /**
     * The field name is singular but it holds a list. Its key seatedSsrList must match the payload
     * exactly, or the list stays null after parsing.
     */
    @SerializedName("seatedSsrList")
    private List<SelectedSeat> selectedSeat;

    public void setBookingDetails(BookingDetails bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    public void setSelectedSeat(List<SelectedSeat> selectedSeat) {
        this.selectedSeat = selectedSeat;
    }

    public BookingDetails getBookingDetails() {
        return bookingDetails;
    }

    public List<SelectedSeat> getSelectedSeat() {
        return selectedSeat;
    }
}
