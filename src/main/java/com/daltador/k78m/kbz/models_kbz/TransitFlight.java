/*
 * Describes one leg of a connecting journey: the transit city and duration, then the leg's date,
 * duration, times, flight number, info text, segment reference and aircraft type. Every value is a
 * string stored and returned unchanged, so formats come from whatever fills it. It implements
 * Serializable so instances can go through Java serialization.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
 * removing fields therefore makes previously serialized copies unreadable.
 */
public class TransitFlight implements Serializable {
    private String transitCity;
    private String transitDuration;


    /**
     * The fields above describe the connection point, and those from here down describe the flight
     * leg itself.
     */
    private String flightDate;
    private String duration;
    private String departureTime;
    private String arrivalTime;
    private String flightNumber;
    private String flightInfo;
    /**
     * Kept as a plain string, and nothing here checks it against any segment.
     */
    private String refSegment;
    private String aircraftType;


    public void setAircraftType(String aircraftType) {
        this.aircraftType = aircraftType;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public void setFlightInfo(String flightInfo) {
        this.flightInfo = flightInfo;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setRefSegment(String refSegment) {
        this.refSegment = refSegment;
    }

    public void setTransitCity(String transitCity) {
        this.transitCity = transitCity;
    }

    public void setTransitDuration(String transitDuration) {
        this.transitDuration = transitDuration;
    }

    public String getTransitCity() {
        return transitCity;
    }

    public String getTransitDuration() {
        return transitDuration;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public String getDuration() {
        return duration;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getFlightInfo() {
        return flightInfo;
    }

    public String getRefSegment() {
        return refSegment;
    }

    public String getAircraftType() {
        return aircraftType;
    }
}
