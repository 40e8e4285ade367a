/*
 * Holds one passenger's check-in record as a Serializable bean with plain setters and getters and
 * no logic of its own. Most fields keep capitalised Java names, which Gson's default naming uses
 * directly as JSON keys, so only seatNo needs an annotation to reach the key SEATNO.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PassengerInformation implements Serializable {
    /**
     * The setters assign these fields without this. because the lowercase parameter names never
     * shadow the capitalised fields.
     */
    private String CheckInStatus;
    private String FirstName;
    private String LastName;
    private String MiddleName;
    private String PaxRefNo;
    private String Paxtype;

    /**
     * This is the only lowercase field here, and the annotation keeps its JSON key as SEATNO
     * rather than seatNo.
     */
    @SerializedName("SEATNO")
    private String seatNo;

    private String SeatIndicator;
    private String TicketNumber;
    private String Title;

    public void setCheckInStatus(String checkInStatus) {
        CheckInStatus = checkInStatus;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public void setPaxRefNo(String paxRefNo) {
        PaxRefNo = paxRefNo;
    }

    public void setPaxtype(String paxtype) {
        Paxtype = paxtype;
    }

    public void setSeatIndicator(String seatIndicator) {
        SeatIndicator = seatIndicator;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public void setTicketNumber(String ticketNumber) {
        TicketNumber = ticketNumber;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public String getPaxRefNo() {
        return PaxRefNo;
    }

    public String getPaxtype() {
        return Paxtype;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public String getSeatIndicator() {
        return SeatIndicator;
    }

    public String getTitle() {
        return Title;
    }

    public String getCheckInStatus() {
        return CheckInStatus;
    }

    public String getTicketNumber() {
        return TicketNumber;
    }
}
