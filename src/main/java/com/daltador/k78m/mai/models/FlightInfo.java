/*
 * Describes one flight leg in flat form: carrier and operating airline, flight number, aircraft
 * type, route, departure and arrival date and time, duration, stops, fare basis, seat count, trip
 * type and category. Every value is a string, set and read through plain accessors with no
 * conversion or validation. Unlike FlightInformation and DateChangeFlightInformation, its fields
 * are camelCase and unannotated, so a mapping based on field names would expect keys like
 * carrierCode rather than Airline.
 */
package com.daltador.k78m.mai.models;

public class FlightInfo {

    private String airCraftType;

    private String arrivalDate;

    private String arrivalTime;

    /**
     * carrierCode and operatingAirline are separate fields, and this class never compares them or
     * copies one into the other.
     */
    private String carrierCode;

    private String category;

    private String departureDate;

    private String departureTime;

    private String destination;

    /**
     * No unit or format is enforced for duration; the getter returns whatever the setter received.
     */
    private String duration;

    private String fareBasisCode;

    private String flightNumber;

    /**
     * The seat count is kept as text, and an empty or non-numeric value passes through unchanged,
     * so code that needs a number must handle a failed parse.
     */
    private String noOfSeats;

    private String operatingAirline;

    private String origin;

    /**
     * stopOver is a single string, not a count or a list, so its meaning rests on whatever the
     * producer put in.
     */
    private String stopOver;

    private String tripType;

    public void setAirCraftType(String airCraftType){
        this.airCraftType = airCraftType;
    }

    public void setArrivalDate(String arrivalDate){
        this.arrivalDate = arrivalDate;
    }

    public void setArrivalTime(String arrivalTime){
        this.arrivalTime = arrivalTime;
    }

    public void setCarrierCode(String carrierCode){
        this.carrierCode = carrierCode;
    }

    public void setCategory(String category){
        this.category = category;
    }

    public void setDepartureDate(String departureDate){
        this.departureDate = departureDate;
    }

    public void setDepartureTime(String departureTime){
        this.departureTime = departureTime;
    }

    public void setDestination(String destination){
        this.destination = destination;
    }

    public void setDuration(String duration){
        this.duration = duration;
    }

    public void setFareBasisCode(String fareBasisCode){
        this.fareBasisCode = fareBasisCode;
    }

    public void setFlightNumber(String flightNumber){
        this.flightNumber = flightNumber;
    }

    public void setNoOfSeats(String noOfSeats){
        this.noOfSeats = noOfSeats;
    }

    public void setOperatingAirline(String operatingAirline){
        this.operatingAirline = operatingAirline;
    }

    public void setOrigin(String origin){
        this.origin = origin;
    }

    public void setStopOver(String stopOver){
        this.stopOver = stopOver;
    }

    public void setTripType(String tripType){
        this.tripType = tripType;
    }

    public String getAirCraftType(){
        return this.airCraftType;
    }

    public String getArrivalDate(){
        return this.arrivalDate;
    }

    public String getArrivalTime(){
        return this.arrivalTime;
    }

    public String getCarrierCode(){
        return this.carrierCode;
    }

    public String getDepartureDate(){
        return this.departureDate;
    }

    public String getDepartureTime(){
        return this.departureTime;
    }

    public String getDestination(){
        return this.destination;
    }

    public String getDuration(){
        return this.duration;
    }

    public String getFareBasisCode(){
        return this.fareBasisCode;
    }

    public String getFlightNumber(){
        return this.flightNumber;
    }

    public String getNoOfSeats(){
        return this.noOfSeats;
    }

    public String getOperatingAirline(){
        return this.operatingAirline;
    }

    public String getOrigin(){
        return this.origin;
    }

    public String getStopOver(){
        return this.stopOver;
    }

    public String getTripType(){
        return this.tripType;
    }

    public String getCategory(){
        return this.category;
    }

}
