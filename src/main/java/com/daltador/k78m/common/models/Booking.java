package com.daltador.k78m.common.models;

/**
 * One row of the member's booking lists. The times are epoch milliseconds; arrivalTime,
 * flightNo and toStationCode may be null.
 */
public class Booking {
    private String pnr;
    private String airline;
    private String flightNo;
    private String fromStationName;
    private String toStationCode;
    private String toStationName;
    private Long departureTime;
    private Long arrivalTime;

    public String getPnr() {
        return pnr;
    }

    public String getAirline() {
        return airline;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getFromStationName() {
        return fromStationName;
    }

    public String getToStationCode() {
        return toStationCode;
    }

    public String getToStationName() {
        return toStationName;
    }

    public Long getDepartureTime() {
        return departureTime;
    }

    public Long getArrivalTime() {
        return arrivalTime;
    }
}
