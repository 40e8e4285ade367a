/*
 * Holds one flown trip of the member: ticket, flight date, route, fare class, points, airline and
 * flight number. Every field is text and has a getter but no setter or constructor.
 */
package com.daltador.k78m.common.models;

public class MemberFlownRecord {
    private String ticketNo;
    /**
     * Epoch milliseconds written as decimal text.
     */
    private String flownDate;
    private String fromStationName;
    private String toStationName;
    private String fareClass;
    /**
     * Points arrive as text, so callers must parse them before adding or comparing them.
     */
    private String point;
    private String airLine;
    private String flightNo;

    public String getTicketNo() {
        return ticketNo;
    }

    public String getFlownDate() {
        return flownDate;
    }

    public String getFromStationName() {
        return fromStationName;
    }

    public String getToStationName() {
        return toStationName;
    }

    public String getFareClass() {
        return fareClass;
    }

    public String getPoint() {
        return point;
    }

    public String getAirLine() {
        return airLine;
    }

    public String getFlightNo() {
        return flightNo;
    }
}
