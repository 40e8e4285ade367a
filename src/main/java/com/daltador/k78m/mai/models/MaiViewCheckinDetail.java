/*
 * Request for viewing check-in details, keyed by airline PNR and departure date only, with no last
 * name, unlike MaiCheckInDataReq.
 */
package com.daltador.k78m.mai.models;

public class MaiViewCheckinDetail extends GenericRequest {
    private String AirlinePNR;
    private String DepartureDate;

    public String getAirlinePNR() {
        return AirlinePNR;
    }

    public String getDepartureDate() {
        return DepartureDate;
    }

    public void setAirlinePNR(String airlinePNR) {
        AirlinePNR = airlinePNR;
    }

    public void setDepartureDate(String departureDate) {
        DepartureDate = departureDate;
    }
}
