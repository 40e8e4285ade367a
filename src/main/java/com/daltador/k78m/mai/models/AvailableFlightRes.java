/*
 * Search result holding the matching flights, penalty charges, a sequence ID and a Status, each
 * bound to its JSON key by @SerializedName.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvailableFlightRes {

    @SerializedName("Flights")
    private List<Flight> flights;
    /**
     * The key is spelled Penaltycharges with a lowercase c, and the field and accessors use the
     * same casing.
     */
    @SerializedName("Penaltycharges")
    private PenaltyCharges penaltycharges;
    /**
     * BookingRequest has a field under the same SequenceID key.
     */
    @SerializedName("SequenceID")
    private String sequenceID;
    @SerializedName("Status")
    private Status status;

    public void setFlights(List<Flight> flights) {
        this.flights = flights;
    }

    public void setPenaltycharges(PenaltyCharges penaltycharges) {
        this.penaltycharges = penaltycharges;
    }

    public void setSequenceID(String sequenceID) {
        this.sequenceID = sequenceID;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<Flight> getFlights() {
        return flights;
    }

    public PenaltyCharges getPenaltycharges() {
        return penaltycharges;
    }

    public String getSequenceID() {
        return sequenceID;
    }

    public Status getStatus() {
        return status;
    }
}
