/*
 * One check-in record, a list of which CheckInRes carries: airline and flight number, route, date
 * and times, class, seat, reference number, and passenger name and gender. Gson binds each
 * upper-case JSON key such as FLIGHTNO or SEATNO to a camelCase field, so the Java names can
 * change freely but the annotation strings must match the incoming keys exactly.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class CheckInInformation {

    /**
     * Gson leaves a field null when its key is absent, since this class has an implicit no-arg
     * constructor.
     */
    @SerializedName("AIRLINECODE")
    private String airlineCode;
    @SerializedName("BOARDINGTIME")
    private String boardingTime;
    /**
     * The key CLASS goes to boardingClass because class is a reserved word in Java and cannot be a
     * field name.
     */
    @SerializedName("CLASS")
    private String boardingClass;
    /**
     * The date and the three times are separate strings, so combining the date with departureTime
     * or boardingTime into one instant is left to whoever reads this object.
     */
    @SerializedName("DATE")
    private String date;
    @SerializedName("DEPARTURETIME")
    private String departureTime;
    @SerializedName("DESTINATION")
    private String destination;
    /**
     * Names come split into first and last, unlike the single fullName of BoardingPassReq.
     */
    @SerializedName("FIRSTNAME")
    private String firstName;
    @SerializedName("FLIGHTNO")
    private String flightNo;
    /**
     * Gender is free text here; no set of values is enforced.
     */
    @SerializedName("GENDER")
    private String gender;
    @SerializedName("LASTNAME")
    private String lastName;
    @SerializedName("ORIGIN")
    private String origin;
    @SerializedName("REFERENCENUMBER")
    private String referenceNumber;
    @SerializedName("SCHEDULEDARRIVALTIME")
    private String scheduledArrivalTime;
    @SerializedName("SEATNO")
    private String seatNo;

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setBoardingClass(String boardingClass) {
        this.boardingClass = boardingClass;
    }

    public void setBoardingTime(String boardingTime) {
        this.boardingTime = boardingTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setScheduledArrivalTime(String scheduledArrivalTime) {
        this.scheduledArrivalTime = scheduledArrivalTime;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getBoardingTime() {
        return boardingTime;
    }

    public String getBoardingClass() {
        return boardingClass;
    }

    public String getDate() {
        return date;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getDestination() {
        return destination;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getGender() {
        return gender;
    }

    public String getLastName() {
        return lastName;
    }

    public String getOrigin() {
        return origin;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getScheduledArrivalTime() {
        return scheduledArrivalTime;
    }

    public String getSeatNo() {
        return seatNo;
    }
}
