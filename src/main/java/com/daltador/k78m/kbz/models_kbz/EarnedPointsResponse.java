/*
 * Holds one earned-points record: flight and ticket numbers, the two station names, fare class,
 * airline, a Long id, a flown date, the points and a distance. It also inherits the status and
 * message fields from GenericRes. EarnedPointsWrapperResponse carries a list of these records.
 * Every value is set and read through plain accessors that do no checking or conversion.
 */
package com.daltador.k78m.kbz.models_kbz;

public class EarnedPointsResponse extends GenericRes {
    private String flightNo;
    private String ticketNo;
    private String fromStationName;
    private String toStationName;
    private String fareClass;
    /**
     * The Long fields are boxed, so the getter returns null rather than 0 when a value was never
     * set. Check for null before unboxing into a long, or a NullPointerException is thrown.
     */
    private Long ffpId;
    private Long flownDate;
    private Long point;
    /**
     * Unlike the Long fields, distance is a primitive int, so an unset distance reads as 0 and
     * looks the same as a real zero.
     */
    private int distance;
    private String airLine;

    public void setAirLine(String airLine) {
        this.airLine = airLine;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setFareClass(String fareClass) {
        this.fareClass = fareClass;
    }

    public void setFfpId(Long ffpId) {
        this.ffpId = ffpId;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setFlownDate(Long flownDate) {
        this.flownDate = flownDate;
    }

    public void setFromStationName(String fromStationName) {
        this.fromStationName = fromStationName;
    }

    public void setPoint(Long point) {
        this.point = point;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public void setToStationName(String toStationName) {
        this.toStationName = toStationName;
    }

    public Long getFfpId() {
        return ffpId;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getTicketNo() {
        return ticketNo;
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

    public Long getFlownDate() {
        return flownDate;
    }

    public Long getPoint() {
        return point;
    }

    public int getDistance() {
        return distance;
    }

    public String getAirLine() {
        return airLine;
    }
}
