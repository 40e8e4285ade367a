package com.daltador.k78m.kbz.models_ffp;

import java.util.List;

/**
 * Mutable request that builds one PNR. It holds the PNR number, trip type and the two dates, one
 * InsertPnrTrip each for the onward and return legs, a list of InsertPnrPassenger and a
 * ContactInfo. It is filled through setters in any order, and no field is checked or derived from
 * another.
 */
public class InsertPNRReq {
    private String pnrNo;
    /**
     * Trip type is free text here, whereas BookingInfo uses a boolean flag, so turning one into
     * the other is the caller's job.
     */
    private String tripType;
    private String onwardDate;
    private String returnDate;
    /**
     * The onward and return legs share the InsertPnrTrip type. The return leg stays null unless
     * set, and nothing ties it to tripType.
     */
    private InsertPnrTrip onwardTrip;
    private InsertPnrTrip returnTrip;
    /**
     * Stored by reference, so changes the caller makes to the list later show through
     * getPassengerList.
     */
    private List<InsertPnrPassenger> passengerList;
    private ContactInfo contactInfo;

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setOnwardDate(String onwardDate) {
        this.onwardDate = onwardDate;
    }

    public void setOnwardTrip(InsertPnrTrip onwardTrip) {
        this.onwardTrip = onwardTrip;
    }

    public void setPassengerList(List<InsertPnrPassenger> passengerList) {
        this.passengerList = passengerList;
    }

    public void setPnrNo(String pnrNo) {
        this.pnrNo = pnrNo;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public void setReturnTrip(InsertPnrTrip returnTrip) {
        this.returnTrip = returnTrip;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public String getPnrNo() {
        return pnrNo;
    }

    public String getOnwardDate() {
        return onwardDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getTripType() {
        return tripType;
    }

    public InsertPnrTrip getOnwardTrip() {
        return onwardTrip;
    }

    public InsertPnrTrip getReturnTrip() {
        return returnTrip;
    }

    public List<InsertPnrPassenger> getPassengerList() {
        return passengerList;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }
}
