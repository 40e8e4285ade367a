/*
 * Data for one boarding pass: passenger name, ticket and boarding reference numbers, route as
 * names and codes, flight number, dates and times, fare class and seat. Every field is a String
 * with no parsing or validation, and there are no @SerializedName annotations, so any JSON mapping
 * keys follow the field names as written.
 */
package com.daltador.k78m.mai.models;

public class BoardingPassReq {

    private String fullName;
    private String ticketNo;
    /**
     * Each end of the route is held twice, as a display name in origin or destination and as a
     * code in originCode or destinationCode; nothing here keeps each pair consistent.
     */
    private String boardingRefNo;
    private String origin;
    private String originCode;
    private String destination;
    private String destinationCode;
    private String flightNo;
    /**
     * The property is named flghtDate in the field, setter and getter alike, so reflective or
     * bean-based mapping sees it under that name; it is stored apart from departureDate and
     * arrivalDate, with nothing deriving one from another.
     */
    private String flghtDate;
    private String departureDate;
    private String arrivalDate;
    private String boardingTime;
    private String fareClass;
    private String seatNo;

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
