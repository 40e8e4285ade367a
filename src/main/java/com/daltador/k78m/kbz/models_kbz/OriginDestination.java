/*
 * Describes one flight segment of an itinerary: origin and destination codes, departure and
 * arrival times, flight number, booking class code and name, web class, a segment reference and
 * its order. Every field is a String or an Integer, and both of those types are serializable, so
 * the class can go through Java serialization as declared. ModifyBookingReq holds a list of these.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.io.Serializable;

public class OriginDestination implements Serializable {
    /**
     * The field and its accessors are spelled orginCode, and any code or mapping that reads it by
     * name must use that spelling.
     */
    private String orginCode;
    private String destinationCode;
    /**
     * Times are plain strings with no parsing or format check here, so their format is whatever
     * the producer supplies.
     */
    private String departTime;
    private String arrivalTime;

    private String refSegment;
    private String bookingClassCode;
    private String bookingClassName;
    /**
     * Boxed Integer, so it can be null; unboxing a null into an int, for example in a sort
     * comparator, throws NullPointerException.
     */
    private Integer originDestinationOrder;
    private String flightNo;
    private String webClass;

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setBookingClassCode(String bookingClassCode) {
        this.bookingClassCode = bookingClassCode;
    }

    public void setBookingClassName(String bookingClassName) {
        this.bookingClassName = bookingClassName;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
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

    public void setOriginDestinationOrder(Integer originDestinationOrder) {
        this.originDestinationOrder = originDestinationOrder;
    }

    public void setRefSegment(String refSegment) {
        this.refSegment = refSegment;
    }

    public void setWebClass(String webClass) {
        this.webClass = webClass;
    }

    public String getOrginCode() {
        return orginCode;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public String getRefSegment() {
        return refSegment;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getBookingClassCode() {
        return bookingClassCode;
    }

    public String getBookingClassName() {
        return bookingClassName;
    }

    public Integer getOriginDestinationOrder() {
        return originDestinationOrder;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getWebClass() {
        return webClass;
    }
}
