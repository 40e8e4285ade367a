/*
 * Request body for changing the passenger name on a ticket. It pairs the original booking
 * reference, ticket, name, passport, flight, date and email with the new name, passport and email
 * and the desired flight and date. It has setters only, so it is filled field by field and then
 * sent whole. Nothing is validated or defaulted, and any field left unset stays null.
 */
package com.daltador.k78m.common.models;

/**
 * The lower-case "passportNo" and the spelling "FlighNo" are kept in the names, so they are the JSON keys too.
 */
public class NameChangeReq {
    private String originalBookingRefNo;
    private String originalTicketNo;
    private String originalFullName;
    private String originalpassportNo;
    private String originalFlighNo;
    /**
     * originalDate and desiredDate are plain text; this class enforces no date format, so the
     * caller must supply the format the server expects.
     */
    private String originalDate;
    private String originalEmail;
    private String newFullName;
    private String newpassportNo;
    private String desiredFlighNo;
    private String desiredDate;
    private String newEmail;

    public void setOriginalBookingRefNo(String originalBookingRefNo) {
        this.originalBookingRefNo = originalBookingRefNo;
    }

    public void setOriginalTicketNo(String originalTicketNo) {
        this.originalTicketNo = originalTicketNo;
    }

    public void setOriginalFullName(String originalFullName) {
        this.originalFullName = originalFullName;
    }

    public void setOriginalpassportNo(String originalpassportNo) {
        this.originalpassportNo = originalpassportNo;
    }

    public void setOriginalFlighNo(String originalFlighNo) {
        this.originalFlighNo = originalFlighNo;
    }

    public void setOriginalDate(String originalDate) {
        this.originalDate = originalDate;
    }

    public void setOriginalEmail(String originalEmail) {
        this.originalEmail = originalEmail;
    }

    public void setNewFullName(String newFullName) {
        this.newFullName = newFullName;
    }

    public void setNewpassportNo(String newpassportNo) {
        this.newpassportNo = newpassportNo;
    }

    public void setDesiredFlighNo(String desiredFlighNo) {
        this.desiredFlighNo = desiredFlighNo;
    }

    public void setDesiredDate(String desiredDate) {
        this.desiredDate = desiredDate;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }
}
