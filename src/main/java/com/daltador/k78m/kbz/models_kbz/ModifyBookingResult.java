/*
 * Nested result of a modify-booking response; it also extends K7GenericRes and carries an id plus
 * the booking.
 */
package com.daltador.k78m.kbz.models_kbz;

import com.google.gson.annotations.SerializedName;

public class ModifyBookingResult extends K7GenericRes{
    private String id;

    /**
     * Gson fills this field from the JSON key booking, which lets the field name differ from the
     * key.
     */
    @SerializedName("booking")
    private BookingDetails bookingDetails;

    public void setBookingDetails(BookingDetails bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public BookingDetails getBookingDetails() {
        return bookingDetails;
    }
}
