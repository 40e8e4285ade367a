/*
 * Check-in data reply that Gson fills from three keys: a flight list, a passenger list and a
 * status. Any key missing from the reply leaves its field null.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaiCheckinDataRes {
    @SerializedName("FlightInformation")
    private List<FlightInformation> flightInformations;
    /**
     * The key string is matched exactly as written here, spelling included; changing it stops the
     * passenger list from being read.
     */
    @SerializedName("PassengerInfromation")
    private List<PassengerInformation> passengerInformations;
    @SerializedName("status")
    private Status status;

    public void setFlightInformations(List<FlightInformation> flightInformations) {
        this.flightInformations = flightInformations;
    }

    public void setPassengerInformations(List<PassengerInformation> passengerInformations) {
        this.passengerInformations = passengerInformations;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<FlightInformation> getFlightInformations() {
        return flightInformations;
    }

    public List<PassengerInformation> getPassengerInformations() {
        return passengerInformations;
    }

    public Status getStatus() {
        return status;
    }
}
