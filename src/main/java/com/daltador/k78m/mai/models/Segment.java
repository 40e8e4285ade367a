/*
 * Describes one flight segment as Gson reads it; every field is annotated, so the JSON keys are
 * capitalized while the Java fields are lower camel case. It holds the same leg data as
 * PricingSegment plus a Category, but neither class converts to the other, so moving values
 * between them means copying field by field. Apart from AllowBaggageDetail, all values are
 * unparsed Strings.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class Segment {

    /**
     * Category has no counterpart in PricingSegment, so it is dropped when a Segment's values are
     * copied into one.
     */
    @SerializedName("Category")
    private String category;

    @SerializedName("CarrierCode")
    private String carrierCode;

    @SerializedName("Duration")
    private String duration;

    /**
     * NoOfSeats is a String, so "3" needs parsing before use, and a missing key leaves it null.
     */
    @SerializedName("NoOfSeats")
    private String noOfSeats;

    @SerializedName("StopOver")
    private String stopOver;

    @SerializedName("TripType")
    private String tripType;

    @SerializedName("Destination")
    private String destination;

    @SerializedName("DepartureDate")
    private String departureDate;

    /**
     * Date and time are separate strings. Anything that needs an instant must join and parse them
     * itself, and nothing checks that arrival is after departure.
     */
    @SerializedName("ArrivalDate")
    private String arrivalDate;

    @SerializedName("DepartureTime")
    private String departureTime;

    @SerializedName("ArrivalTime")
    private String arrivalTime;

    @SerializedName("Origin")
    private String origin;

    /**
     * The key "Class" goes into flightClass here but into FareClass in PricingSegment, so code
     * that maps between the two classes must pair these names.
     */
    @SerializedName("Class")
    private String flightClass;

    @SerializedName("FareBasisCode")
    private String fareBasisCode;

    @SerializedName("OperatingAirline")
    private String operatingAirline;

    /**
     * This class keeps the key's capital C in the Java name as well, giving getAirCraftType here
     * but getAircraftType in PricingSegment.
     */
    @SerializedName("AirCraftType")
    private String airCraftType;

    /**
     * Gson builds this nested object from the "AllowBaggageDetail" object in the JSON, and it is
     * null when that key is absent.
     */
    @SerializedName("AllowBaggageDetail")
    private AllowBaggageDetail allowBaggageDetail;

    @SerializedName("FlightNumber")
    private String flightNumber;


    public void setCategory(String category) {
        this.category = category;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setNoOfSeats(String noOfSeats) {
        this.noOfSeats = noOfSeats;
    }

    public void setStopOver(String stopOver) {
        this.stopOver = stopOver;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setFlightClass(String flightClass) {
        this.flightClass = flightClass;
    }

    public void setFareBasisCode(String fareBasisCode) {
        this.fareBasisCode = fareBasisCode;
    }

    public void setOperatingAirline(String operatingAirline) {
        this.operatingAirline = operatingAirline;
    }

    public void setAirCraftType(String airCraftType) {
        this.airCraftType = airCraftType;
    }

    public void setAllowBaggageDetail(AllowBaggageDetail allowBaggageDetail) {
        this.allowBaggageDetail = allowBaggageDetail;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }


    /**
     * Getters return the stored reference. For allowBaggageDetail that is the live nested object,
     * so changes made through it show in this Segment.
     */
    public String getAirCraftType() {
        return airCraftType;
    }

    public AllowBaggageDetail getAllowBaggageDetail() {
        return allowBaggageDetail;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public String getFlightClass() {
        return flightClass;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getDestination() {
        return destination;
    }

    public String getDuration() {
        return duration;
    }

    public String getFareBasisCode() {
        return fareBasisCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getNoOfSeats() {
        return noOfSeats;
    }

    public String getOperatingAirline() {
        return operatingAirline;
    }

    public String getOrigin() {
        return origin;
    }

    public String getStopOver() {
        return stopOver;
    }

    public String getTripType() {
        return tripType;
    }

    public String getCategory() {
        return category;
    }
}
