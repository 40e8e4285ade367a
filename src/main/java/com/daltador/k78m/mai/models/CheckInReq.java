/*
 * Check-in request holding the airline PNR plus lists of flight and passenger information, on top
 * of GenericRequest.
 */
package com.daltador.k78m.mai.models;

import java.util.List;

public class CheckInReq extends GenericRequest {

    private String AirlinePNR;
    private List<FlightInformation> FlightInformation;
    private List<PassengerInformation> PassengerInformation;

    public void setAirlinePNR(String airlinePNR) {
        AirlinePNR = airlinePNR;
    }

    public void setFlightInformation(List<FlightInformation> flightInformation) {
        FlightInformation = flightInformation;
    }

    public void setPassengerInformation(List<PassengerInformation> passengerInformation) {
        PassengerInformation = passengerInformation;
    }

    public List<FlightInformation> getFlightInformation() {
        return FlightInformation;
    }

    public List<PassengerInformation> getPassengerInformation() {
        return PassengerInformation;
    }

    public String getAirlinePNR() {
        return AirlinePNR;
    }
}
