/*
 * Describes one flight coupon: flight number, cabin class, origin and destination, and departure
 * and arrival dates as strings. It also holds the coupon order, segment and document numbers,
 * coupon and check-in status, a not-authorized reason, and fare and passenger reference strings. A
 * transit town and a nested K7FlightDetails let one leg point at the next, forming a chain of
 * legs.
 */
package com.daltador.k78m.kbz.models_kbz;

public class K7FlightDetails {
    private String flightNo;
    private String cabinClass;
    private String origin;
    private String destination;
    /**
     * Dates are raw strings with no parsing or format check here. Any comparison or date
     * arithmetic must parse them first, since comparing the strings only orders them as text.
     */
    private String departureDate;
    private String arrivalDate;
    /**
     * Primitive int, so an unset coupon order reads as 0 and looks the same as a real zero.
     */
    private int couponOrder;
    private String segmentNumber;
    private String documentNumber;
    /**
     * Status values and the reason are free strings. This class enforces no allowed set of values.
     */
    private String couponStatus;
    private String checkInStatus;
    private String notAuthorizedReason;
    private String refETTicketFare;
    private String refPassenger;
    private String transitTown;
    /**
     * This field has the class's own type, so one details object can hold another for the next
     * leg, and that one can hold a further one. Code that walks the chain should stop when
     * getTransitDetails returns null. If an object were linked back to an earlier one in the
     * chain, such a walk would never end.
     */
    private K7FlightDetails transitDetails;

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setCabinClass(String cabinClass) {
        this.cabinClass = cabinClass;
    }

    public void setCheckInStatus(String checkInStatus) {
        this.checkInStatus = checkInStatus;
    }

    public void setCouponOrder(int couponOrder) {
        this.couponOrder = couponOrder;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setNotAuthorizedReason(String notAuthorizedReason) {
        this.notAuthorizedReason = notAuthorizedReason;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setRefETTicketFare(String refETTicketFare) {
        this.refETTicketFare = refETTicketFare;
    }

    public void setRefPassenger(String refPassenger) {
        this.refPassenger = refPassenger;
    }

    public void setSegmentNumber(String segmentNumber) {
        this.segmentNumber = segmentNumber;
    }

    /**
     * Stores the reference as given, not a copy, so later changes to the passed object show
     * through this one.
     */
    public void setTransitDetails(K7FlightDetails transitDetails) {
        this.transitDetails = transitDetails;
    }

    public void setTransitTown(String transitTown) {
        this.transitTown = transitTown;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getCabinClass() {
        return cabinClass;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public int getCouponOrder() {
        return couponOrder;
    }

    public String getSegmentNumber() {
        return segmentNumber;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public String getCheckInStatus() {
        return checkInStatus;
    }

    public String getNotAuthorizedReason() {
        return notAuthorizedReason;
    }

    public String getRefETTicketFare() {
        return refETTicketFare;
    }

    public String getRefPassenger() {
        return refPassenger;
    }

    public String getTransitTown() {
        return transitTown;
    }

    public K7FlightDetails getTransitDetails() {
        return transitDetails;
    }
}
