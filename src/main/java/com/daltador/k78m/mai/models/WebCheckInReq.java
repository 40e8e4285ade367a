/*
 * Web check-in request that groups the airline PNR, a flight list, a passenger list and a security
 * token. It does not extend GenericRequest, so the token is declared and set here directly.
 */
package com.daltador.k78m.mai.models;

import java.util.List;

public class WebCheckInReq {
    private String AirlinePNR;
    private List<FlightInformation> FlightInformation;
    /**
     * Passengers use the BookingPassengerInformation type. Both setters store the caller's list
     * reference, so later changes the caller makes to a list show up in this request.
     */
    private List<BookingPassengerInformation> PassengerInformation;
    private String SecurityToken;

    public WebCheckInReq() {
    }

    public void setAirlinePNR(String AirlinePNR){
        this.AirlinePNR = AirlinePNR;
    }
    public void setFlightInformation(List<FlightInformation> FlightInformation){
        this.FlightInformation = FlightInformation;
    }
    public void setPassengerInformation(List<BookingPassengerInformation> PassengerInformation){
        this.PassengerInformation = PassengerInformation;
    }
    public void setSecurityToken(String SecurityToken){
        this.SecurityToken = SecurityToken;
    }

    public String getSecurityToken(){
        return SecurityToken;
    }
    public String getAirlinePNR(){
        return AirlinePNR;
    }
    public List<FlightInformation> getFlightInformation(){
        return FlightInformation;
    }
    public List<BookingPassengerInformation> getPassengerInformation(){
        return PassengerInformation;
    }
}
