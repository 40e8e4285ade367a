/*
 * Request for booking details, identified by airline PNR, departure date and last name, on top of
 * whatever GenericRequest carries.
 */
package com.daltador.k78m.mai.models;

public class MaiBookingDetailReq extends GenericRequest {
    private String AirlinePNR;
    private String DepartureDate;
    private String LastName;

    public String getAirlinePNR() {
        return AirlinePNR;
    }

    public String getDepartureDate() {
        return DepartureDate;
    }

    public String getLastName() {
        return LastName;
    }

    /**
     * The field starts with a capital, so the lower-case parameter does not shadow it and plain
     * assignment needs no this.
     */
    public void setAirlinePNR(String airlinePNR) {
        AirlinePNR = airlinePNR;
    }

    public void setDepartureDate(String departureDate) {
        DepartureDate = departureDate;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }
}
