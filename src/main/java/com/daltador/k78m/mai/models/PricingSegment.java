/*
 * Describes one flight leg for pricing: carrier, flight number, route, dates and times, fare class
 * and basis, baggage allowance and a few counts. All values are Strings except the nested
 * AllowBaggageDetail. Only two fields carry @SerializedName; the rest depend on their capitalized
 * names matching the JSON keys. PricingSegments wraps a list of these, and because this class
 * declares no equals, that wrapper compares the segments by identity.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class PricingSegment {

    /**
     * With no annotation, the key under Gson's default naming is exactly "CarrierCode". Renaming
     * this field, or lowering its first letter, changes the wire format.
     */
    private String CarrierCode;

    /**
     * The key is spelled AirCraftType with a capital C, while the field and accessors use
     * AircraftType. Only the annotation string decides the key.
     */
    @SerializedName("AirCraftType")
    private String AircraftType;

    private AllowBaggageDetail AllowBaggageDetail;

    private String FlightNumber;

    private String Origin;

    private String Destination;

    /**
     * Dates and times are kept as separate strings. Nothing checks their format or that arrival
     * comes after departure.
     */
    private String DepartureDate;

    private String DepartureTime;

    private String ArrivalDate;

    private String ArrivalTime;

    /**
     * The JSON key is "Class" and the Java name is FareClass, so the accessors are getFareClass
     * and setFareClass.
     */
    @SerializedName("Class")
    private String FareClass;

    private String FareBasisCode;

    private String OperatingAirline;

    private String Duration;

    /**
     * NoOfSeats is text, so "2" must be parsed before any arithmetic, and an empty value makes
     * Integer.parseInt throw.
     */
    private String NoOfSeats;

    private String StopOver;

    private String TripType;

    public void setAircraftType(String AircraftType) {
        this.AircraftType = AircraftType;
    }

    public void setAllowBaggageDetail(AllowBaggageDetail AllowBaggageDetail) {
        this.AllowBaggageDetail = AllowBaggageDetail;
    }

    public void setArrivalDate(String ArrivalDate) {
        this.ArrivalDate = ArrivalDate;
    }

    public void setArrivalTime(String ArrivalTime) {
        this.ArrivalTime = ArrivalTime;
    }

    public void setCarrierCode(String CarrierCode) {
        this.CarrierCode = CarrierCode;
    }

    public void setDepartureDate(String DepartureDate) {
        this.DepartureDate = DepartureDate;
    }

    public void setDepartureTime(String DepartureTime) {
        this.DepartureTime = DepartureTime;
    }

    public void setDestination(String Destination) {
        this.Destination = Destination;
    }

    public void setDuration(String Duration) {
        this.Duration = Duration;
    }

    public void setFareBasisCode(String FareBasisCode) {
        this.FareBasisCode = FareBasisCode;
    }

    public void setFareClass(String FareClass) {
        this.FareClass = FareClass;
    }

    public void setFlightNumber(String FlightNumber) {
        this.FlightNumber = FlightNumber;
    }

    public void setNoOfSeats(String NoOfSeats) {
        this.NoOfSeats = NoOfSeats;
    }

    public void setOperatingAirline(String OperatingAirline) {
        this.OperatingAirline = OperatingAirline;
    }

    public void setOrigin(String Origin) {
        this.Origin = Origin;
    }

    public void setStopOver(String StopOver) {
        this.StopOver = StopOver;
    }

    public void setTripType(String TripType) {
        this.TripType = TripType;
    }


    public String getAircraftType() {
        return AircraftType;
    }

    public AllowBaggageDetail getAllowBaggageDetail() {
        return AllowBaggageDetail;
    }

    public String getCarrierCode() {
        return CarrierCode;
    }

    public String getFlightNumber() {
        return FlightNumber;
    }

    public String getOrigin() {
        return Origin;
    }

    public String getDestination() {
        return Destination;
    }

    public String getDepartureDate() {
        return DepartureDate;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public String getArrivalDate() {
        return ArrivalDate;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public String getFareClass() {
        return FareClass;
    }

    public String getFareBasisCode() {
        return FareBasisCode;
    }

    public String getOperatingAirline() {
        return OperatingAirline;
    }

    public String getDuration() {
        return Duration;
    }

    public String getNoOfSeats() {
        return NoOfSeats;
    }

    public String getStopOver() {
        return StopOver;
    }

    public String getTripType() {
        return TripType;
    }
}
