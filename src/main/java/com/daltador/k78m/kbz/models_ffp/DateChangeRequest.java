/*
 * Mutable request for a change of travel date. It gathers who is asking (full name, passport),
 * which booking (reference, ticket), what they want (date, flight), where to reply (email) and the
 * airline. Only the plain default constructor exists, so callers fill it through setters in any
 * order. No value is checked.
 */
package com.daltador.k78m.kbz.models_ffp;

public class DateChangeRequest {
    private String fullName;
    private String passportNo;
    private String bookingRefNo;
    private String ticketNo;
    /**
     * The one non-string field. It is a primitive long, so it reads 0 when never set rather than
     * null, and a caller cannot tell "unset" from 0.
     */
    private long desiredDate;
    private String desiredFlight;
    private String email;
    /**
     * A free string, like BookingInfo's airline, not the Airline enum.
     */
    private String airline;

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setBookingRefNo(String bookingRefNo) {
        this.bookingRefNo = bookingRefNo;
    }

    public void setDesiredDate(long desiredDate) {
        this.desiredDate = desiredDate;
    }

    public void setDesiredFlight(String desiredFlight) {
        this.desiredFlight = desiredFlight;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPassportNo(String passportNo) {
        this.passportNo = passportNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPassportNo() {
        return passportNo;
    }

    public String getBookingRefNo() {
        return bookingRefNo;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public long getDesiredDate() {
        return desiredDate;
    }

    public String getDesiredFlight() {
        return desiredFlight;
    }

    public String getEmail() {
        return email;
    }

    public String getAirline() {
        return airline;
    }
}
