/*
 * Describes one flight leg with the same keys as DateChangeFlightInformation but a different Java
 * shape. ArrivalDate is a camelCase field mapped to Arrivaldate, fareClass is mapped to Class, and
 * Direction is typed as Object. The other fields are unannotated strings, keyed by their field
 * names under Gson's default naming.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class FlightInformation{

    private String Airline;

    /**
     * The annotation keeps the wire key Arrivaldate while the field and its accessors use
     * ArrivalDate. Departuredate gets the same style of key simply from its field name.
     */
    @SerializedName("Arrivaldate")
    private String ArrivalDate;

    private String ArrivalTime;

    private String DepartureTime;

    private String Departuredate;

    private String Destination;

    /**
     * Typed as Object, so Gson fills it with whatever JSON type arrives, such as a String for
     * text, a Double for a number or a map for an object. Callers of getDirection must check the
     * runtime type before casting.
     */
    private Object Direction;

    @SerializedName("Class")
    private String fareClass;

    private String FlightNo;

    private String Origin;

    public void setAirline(String Airline){
        this.Airline = Airline;
    }

    public void setArrivalDate(String ArrivalDate){
        this.ArrivalDate = ArrivalDate;
    }

    public void setArrivalTime(String ArrivalTime){
        this.ArrivalTime = ArrivalTime;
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

    public void setDirection(Object Direction){
        this.Direction = Direction;
    }

    public void setFareClass(String fareClass){
        this.fareClass = fareClass;
    }

    public void setFlightNo(String FlightNo){
        this.FlightNo = FlightNo;
    }

    public void setOrigin(String Origin){
        this.Origin = Origin;
    }

    public String getAirline(){
        return this.Airline;
    }

    public String getArrivalTime(){
        return this.ArrivalTime;
    }

    public String getArrivalDate(){
        return this.ArrivalDate;
    }

    public String getFareClass(){
        return this.fareClass;
    }

    public String getDepartureTime(){
        return this.DepartureTime;
    }

    public String getDeparturedate(){
        return this.Departuredate;
    }

    public String getDestination(){
        return this.Destination;
    }

    public Object getDirection(){
        return this.Direction;
    }

    public String getFlightNo(){
        return this.FlightNo;
    }

    public String getOrigin(){
        return this.Origin;
    }

}
