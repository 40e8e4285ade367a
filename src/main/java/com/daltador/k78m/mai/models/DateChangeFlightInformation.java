/*
 * Describes one flight leg inside a date-change request as string fields, set and read through
 * plain accessors. DateChangeReq holds a list of these under FlightInformation. Under Gson's
 * default naming, fields without an annotation use their field names as JSON keys, so the mixed
 * casing (Arrivaldate, Departuredate, FlightNo) is part of the wire format.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class DateChangeFlightInformation{

    private String Airline;

    private String ArrivalTime;

    private String Arrivaldate;

    private String DepartureTime;

    private String Departuredate;

    private String Destination;

    /**
     * Direction is a String here, whereas FlightInformation declares it as Object.
     */
    private String Direction;

    /**
     * The fare class is stored in fareClass but travels under the key Class, so renaming the Java
     * field does not change the JSON.
     */
    @SerializedName("Class")
    private String fareClass;

    private String FlightNo;

    private String Origin;

    public void setAirline(String Airline){
        this.Airline = Airline;
    }

    public void setArrivalTime(String ArrivalTime){
        this.ArrivalTime = ArrivalTime;
    }

    public void setArrivaldate(String Arrivaldate){
        this.Arrivaldate = Arrivaldate;
    }

    public void setDepartureTime(String DepartureTime){
        this.DepartureTime = DepartureTime;
    }

    public void setDeparturedate(String Departuredate){
        this.Departuredate = Departuredate;
    }

    public void setDestination(String Destination){
        this.Destination = Destination;
    }

    public void setDirection(String Direction){
        this.Direction = Direction;
    }

    /**
     * The parameter is named Class, but it only sets fareClass; the setter's name follows the
     * field, not the JSON key.
     */
    public void setFareClass(String Class){
        this.fareClass = Class;
    }

    public void setFlightNo(String FlightNo){
        this.FlightNo = FlightNo;
    }

    public void setOrigin(String Origin){
        this.Origin = Origin;
    }

    public String getOrigin(){
        return this.Origin;
    }

    public String getDestination(){
        return this.Destination;
    }

    public String getDeparturedate(){
        return this.Departuredate;
    }

    public String getDepartureTime(){
        return this.DepartureTime;
    }

    public String getArrivaldate(){
        return this.Arrivaldate;
    }

    public String getArrivalTime(){
        return this.ArrivalTime;
    }

    public String getFareClass(){
        return this.fareClass;
    }

    public String getFlightNo(){
        return this.FlightNo;
    }

    public String getAirline(){
        return this.Airline;
    }

    public String getDirection(){
        return this.Direction;
    }

}
