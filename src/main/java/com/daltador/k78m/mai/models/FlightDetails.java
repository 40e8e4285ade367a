/*
 * Wraps a list of Segment entries so that it appears under the JSON key FlightDetail.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlightDetails{

    @SerializedName("FlightDetail")
    private List<Segment> flightDetail;

    public void setFlightDetail(List<Segment> flightDetail){
        this.flightDetail = flightDetail;
    }

    public List<Segment> getFlightDetail(){
        return this.flightDetail;
    }

}
