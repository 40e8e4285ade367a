/*
 * Request body with a booking amount and a tracking ID added to the GenericRequest fields. Gson
 * writes each of the two fields under the capitalized JSON name given in its SerializedName
 * annotation.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class TicketRequest extends GenericRequest {

    @SerializedName("BookingAmount")
    private double bookingAmount;

    @SerializedName("BookingTrackID")
    private String bookingTrackID;

    public TicketRequest() {
    }

    public void setBookingAmount(double bookingAmount){
        this.bookingAmount = bookingAmount;
    }

    public void setBookingTrackID(String bookingTrackID){
        this.bookingTrackID = bookingTrackID;
    }

    public String getBookingTrackID(){
        return bookingTrackID;
    }

    public double getBookingAmount(){
        return bookingAmount;
    }

}
