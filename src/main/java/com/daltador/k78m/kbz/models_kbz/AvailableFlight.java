/*
 * Describes one flight option with strings for route, date, times, duration, flight number,
 * aircraft type and segment reference, plus its fare classes and an optional transit leg. Nothing
 * is parsed or derived: each accessor only stores or returns its field. The class implements
 * Serializable, so writing an instance with non-null fareClasses or transitFlight needs that List
 * and the K7FareClass and TransitFlight objects to be serializable too, or writeObject throws
 * NotSerializableException.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.io.Serializable;
import java.util.List;

public class AvailableFlight implements Serializable {
    /**
     * Fixed stream version: changing it makes instances serialized earlier fail to read back with
     * InvalidClassException, while adding or removing fields under the same value reads them with
     * defaults for the fields that are missing.
     */
    private static final long serialVersionUID = -2786583699326074182L;

    private String source;
    private String destination;
    private String flightDate;
    /**
     * Duration, date and times are raw strings; any arithmetic or ordering on them must parse them
     * in the caller's format first.
     */
    private String duration;
    private String departureTime;
    private String arrivalTime;
    private String transitTown;     //If exists, this field holds the destination of the transit flight
    private String flightNumber;    //If exists, this field holds the first transit flight number.
    private String flightInfo; //If exists, this field holds the user text flight information.
    private String refSegment;
    private String aircraftType;
    /**
     * Null until setFareClasses runs; the list is kept by reference, so later edits by the caller
     * change this flight's fare classes.
     */
    private List<K7FareClass> fareClasses;
    private TransitFlight transitFlight; // If exists, this field holds the information of transit flight

    public void setAircraftType(String aircraftType) {
        this.aircraftType = aircraftType;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFareClasses(List<K7FareClass> fareClasses) {
        this.fareClasses = fareClasses;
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

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Setting the transit leg does not update transitTown or flightNumber; nothing links the
     * transit fields, so callers set each one themselves.
     */
    public void setTransitFlight(TransitFlight transitFlight) {
        this.transitFlight = transitFlight;
    }

    public void setTransitTown(String transitTown) {
        this.transitTown = transitTown;
    }

    public String getSource() {
        return source;
    }

    public String getDestination() {
        return destination;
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

    public String getTransitTown() {
        return transitTown;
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

    public List<K7FareClass> getFareClasses() {
        return fareClasses;
    }

    public TransitFlight getTransitFlight() {
        return transitFlight;
    }
}
