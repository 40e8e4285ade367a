/*
 * Reads the booking object out of a check-in result, using the JSON key booking.
 */
package com.daltador.k78m.kbz.models_kbz.checkin;

import com.google.gson.annotations.SerializedName;
import com.daltador.k78m.kbz.models_kbz.BookingDetails;

/**
 * Package-private, so only code in the checkin package can name this type, even though
 * CheckInResponse returns it from a public getter.
 */
class CheckInWrapper {
    @SerializedName("booking")
    private BookingDetails bookingDetails;

    public void setBookingDetails(BookingDetails bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    public BookingDetails getBookingDetails() {
        return bookingDetails;
    }
}
