/*
 * Collects the strings for one boarding pass request: passenger name, ticket and boarding
 * reference numbers, and the flight's route, codes, dates, boarding time, fare class and seat.
 * Every field is a String set and read through its own accessor, with no validation, formatting or
 * defaults, so any field not set stays null.
 */
package com.daltador.k78m.kbz.models_kbz;

public class BoardingPassReq {

    /**
     * Passenger and ticket identifiers; splitting the declarations this way only groups them and
     * has no effect on behaviour.
     */
    private String boardingRefNo, fullName, ticketNo;
    /**
     * Origin and destination appear both as names and as codes, and flghtDate sits next to
     * separate departure and arrival dates; nothing here keeps these pairs consistent, so callers
     * must set each side.
     */
    private String origin, destination, flightNo, flghtDate, originCode, destinationCode, departureDate, arrivalDate, boardingTime, fareClass, seatNo;


    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setBoardingRefNo(String boardingRefNo) {
        this.boardingRefNo = boardingRefNo;
    }

    public void setBoardingTime(String boardingTime) {
        this.boardingTime = boardingTime;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public void setFareClass(String fareClass) {
        this.fareClass = fareClass;
    }

    /**
     * The field and both of its accessors use the flghtDate spelling, so any name-based mapping of
     * this object uses that key.
     */
    public void setFlghtDate(String flghtDate) {
        this.flghtDate = flghtDate;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    /**
     * Seat number is free text, so a value such as 12A is stored as given with no check on row or
     * letter.
     */
    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getFullName() {
        return fullName;
    }
    public String getTicketNo() {
        return ticketNo;
    }
    public String getBoardingRefNo() {
        return boardingRefNo;
    }
    public String getOrigin() {
        return origin;
    }
    public String getDestination() {
        return destination;
    }
    public String getFlightNo() {
        return flightNo;
    }
    public String getFlghtDate() {
        return flghtDate;
    }
    public String getOriginCode() {
        return originCode;
    }
    public String getDestinationCode() {
        return destinationCode;
    }
    public String getDepartureDate() {
        return departureDate;
    }
    public String getArrivalDate() {
        return arrivalDate;
    }
    public String getBoardingTime() {
        return boardingTime;
    }
    public String getFareClass() {
        return fareClass;
    }
    public String getSeatNo() {
        return seatNo;
    }



}
