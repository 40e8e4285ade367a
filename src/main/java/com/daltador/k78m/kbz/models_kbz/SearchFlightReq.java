/*
 * Collects the inputs of a flight search: route codes, trip shape, two eligibility flags, dates,
 * currency, passenger counts and an optional promo code. Setters store values exactly as given
 * with no checks, so any consistency between fields depends on whoever builds or reads the
 * request.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.util.List;

public class SearchFlightReq {
    private String sourceCode;
    private String destinationCode;
    /**
     * Nothing ties roundTrip to returnDate. A one-way search may still carry a return date, and a
     * round trip may lack one.
     */
    private boolean roundTrip;
    /**
     * Boolean fields default to false, so a request that never calls these setters reads as a
     * one-way, non-flexible search with both flags off.
     */
    private boolean dateFlexibility;
    private boolean myanmarCitizen;
    private boolean seamen;
    /**
     * Dates are plain strings, and no format is parsed or enforced here.
     */
    private String departureDate;
    private String returnDate;
    private String currencyCode;
    /**
     * Held by reference. A null list means setK7Passengers was never called, not that there are
     * zero passengers.
     */
    private List<K7PassengerCount> k7Passengers;
    private String promoCode;

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDateFlexibility(boolean dateFlexibility) {
        this.dateFlexibility = dateFlexibility;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public void setK7Passengers(List<K7PassengerCount> k7Passengers) {
        this.k7Passengers = k7Passengers;
    }

    public void setMyanmarCitizen(boolean myanmarCitizen) {
        this.myanmarCitizen = myanmarCitizen;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public void setRoundTrip(boolean roundTrip) {
        this.roundTrip = roundTrip;
    }

    public void setSeamen(boolean seamen) {
        this.seamen = seamen;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public List<K7PassengerCount> getK7Passengers() {
        return k7Passengers;
    }

    public boolean isDateFlexibility() {
        return dateFlexibility;
    }

    public boolean isMyanmarCitizen() {
        return myanmarCitizen;
    }

    public boolean isSeamen() {
        return seamen;
    }

    public boolean isRoundTrip() {
        return roundTrip;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getPromoCode() {
        return promoCode;
    }
}
