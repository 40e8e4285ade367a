package com.daltador.k78m.kbz.models_ffp;

/**
 * Mutable record of one flight leg, with flight number, origin and destination codes and departure
 * and arrival times as plain strings. It is used for both legs of InsertPNRReq and matches
 * BookingInfo's leg groups field for field.
 */
public class InsertPnrTrip {
    private String flightNo;
    private String orginCode;
    private String destinationCode;
    private String departureTime;
    /**
     * Accessors keep the field spellings, so any mapping by property name must use arrrivalTime
     * and orginCode exactly as written.
     */
    private String arrrivalTime;

    public void setArrrivalTime(String arrrivalTime) {
        this.arrrivalTime = arrrivalTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setOrginCode(String orginCode) {
        this.orginCode = orginCode;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getOrginCode() {
        return orginCode;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getArrrivalTime() {
        return arrrivalTime;
    }
}
