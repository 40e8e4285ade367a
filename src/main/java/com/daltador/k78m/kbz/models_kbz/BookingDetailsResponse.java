/*
 * Extends K7GenericRes with one BookingDetails payload that Gson fills from the JSON key result
 * through @SerializedName, so the Java field name can differ from the key.
 */
package com.daltador.k78m.kbz.models_kbz;

import com.google.gson.annotations.SerializedName;

public class BookingDetailsResponse extends K7GenericRes {
    @SerializedName("result")
    private BookingDetails bookingDetails;

    public void setBookingDetails(BookingDetails bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    public BookingDetails getBookingDetails() {
        return bookingDetails;
    }
}
