/*
 * Gathers the passenger and booking details for a refund: name, passport, booking reference,
 * ticket number, birth date, email and airline. Each field has only a plain getter and setter with
 * no checks, so fields never set stay null.
 */
package com.daltador.k78m.kbz.models_ffp;

public class RefundRequest {

    private String fullName;

    private String passportNo;

    private String bookingRefNo;

    private String ticketNo;

    /**
     * Birth date is a raw long, not a date object, so an unset value reads as 0 rather than null.
     */
    private long dateOfBirth;

    private String email;

    /**
     * The airline is kept as a String here, while PromosNews holds an Airline object.
     */
    private String airline;

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setBookingRefNo(String bookingRefNo) {
        this.bookingRefNo = bookingRefNo;
    }

    public void setDateOfBirth(long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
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

    public long getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEmail() {
        return email;
    }

    public String getAirline() {
        return airline;
    }

}
