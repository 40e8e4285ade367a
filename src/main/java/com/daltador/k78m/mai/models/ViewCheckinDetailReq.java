/*
 * Check-in lookup request that adds an airline PNR and a departure date to the GenericRequest
 * fields, both as unchecked strings.
 */
package com.daltador.k78m.mai.models;

public class ViewCheckinDetailReq extends GenericRequest {
    private String AirlinePNR;
    private String DepartureDate;

    public void setAirlinePNR(String AirlinePNR){this.AirlinePNR = AirlinePNR;}
    public void setDepartureDate(String DepartureDate){this.DepartureDate = DepartureDate;}
    public String getAirlinePNR(){return AirlinePNR;}
    public String getDepartureDate(){return DepartureDate;}
}
