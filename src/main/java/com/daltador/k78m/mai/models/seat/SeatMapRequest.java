/*
 * Seat map request that adds a list of flights and a request type string to the GenericRequest
 * fields.
 */
package com.daltador.k78m.mai.models.seat;

import com.daltador.k78m.mai.models.FlightInformation;
import com.daltador.k78m.mai.models.GenericRequest;

import java.util.List;

public class SeatMapRequest extends GenericRequest {
    private List<FlightInformation> FlightInformation;
    /**
     * Kept as a free string; nothing here limits which request types can be set.
     */
    private String RequestType;

    public SeatMapRequest() {
    }

    /**
     * Stores the caller's list reference as given, without copying it.
     */
    public void setFlightInformation(List<FlightInformation> FlightInformation){
        this.FlightInformation = FlightInformation;
    }
    public void setRequestType(String RequestType){
        this.RequestType = RequestType;
    }
    public String getRequestType(){
        return RequestType;
    }
    public List<FlightInformation> getFlightInformation(){
        return FlightInformation;
    }
}
