/*
 * Booking result holding the amount, tracking ID, contact, flight and passenger details, Status,
 * ticket status and trip type, each read from its JSON key via @SerializedName. Any key absent
 * from the JSON leaves its field null.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class BookingResponse {

    /**
     * Held as a String here while BookingRequest holds the amount as a double, so comparing the
     * two needs parsing; a null or non-numeric value would make Double.parseDouble throw.
     */
    @SerializedName("BookingAmount")
    private String bookingAmount;
    @SerializedName("BookingTrackID")
    private String bookingTrackID;
    @SerializedName("ContactDetails")
    private ContactDetails contactDetails;
    @SerializedName("FlightDetails")
    private FlightDetails flightDetails;
    /**
     * The passenger data is wrapped in PassengerDetailsWrapper rather than the PassengerDetail
     * type used by the requests.
     */
    @SerializedName("PassengerDetails")
    private PassengerDetailsWrapper passengerDetails;
    @SerializedName("Status")
    private Status status;
    /**
     * Ticket status and trip type are free strings with no set of allowed values enforced here.
     */
    @SerializedName("TicketStatus")
    private String ticketStatus;
    @SerializedName("TripType")
    private String tripType;

    public void setBookingAmount(String bookingAmount) {
        this.bookingAmount = bookingAmount;
    }

    public void setBookingTrackID(String bookingTrackID) {
        this.bookingTrackID = bookingTrackID;
    }

    public void setContactDetails(ContactDetails contactDetails) {
        this.contactDetails = contactDetails;
    }

    public void setFlightDetails(FlightDetails flightDetails) {
        this.flightDetails = flightDetails;
    }

    public void setPassengerDetails(PassengerDetailsWrapper passengerDetails) {
        this.passengerDetails = passengerDetails;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public String getBookingAmount() {
        return bookingAmount;
    }

    public String getBookingTrackID() {
        return bookingTrackID;
    }

    public ContactDetails getContactDetails() {
        return contactDetails;
    }

    public FlightDetails getFlightDetails() {
        return flightDetails;
    }

    public PassengerDetailsWrapper getPassengerDetails() {
        return passengerDetails;
    }

    public Status getStatus() {
        return status;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public String getTripType() {
        return tripType;
    }
}
