/*
 * Mutable request bean for searching replacement flights during an exchange. It holds route codes,
 * depart and return dates as plain strings, flags for the departure and return legs, a citizenship
 * flag, the Target list of fares and coupons, and the same booking identifiers as the other
 * exchange requests. Values are stored and returned as given, with no parsing or checks.
 */
package com.daltador.k78m.kbz.models_kbz.exchange;

import java.util.List;

public class K7SearchFlightForExchangeReq {



    private String id = null;
    private String originCode;
    private String destinationCode;
    private String departDate;
    private String returnDate;
    /**
     * departureFlag and returnFlag are boxed Boolean, so they read as null until set, while
     * myanmarCitizen is a primitive and defaults to false.
     */
    private Boolean departureFlag;
    private Boolean returnFlag;
    private boolean myanmarCitizen;
    /**
     * Starts as null, so getTargets returns null if setTargets was never called.
     */
    private List<Target> targets = null;
    private String pnrNumber;
    private String customerRef;
    private String passengerName;
    /**
     * promoCode defaults to the empty string rather than null, so a request built without
     * setPromoCode returns "" from getPromoCode; passing null to the setter replaces that default
     * with null.
     */
    private String promoCode = "";

    public void setCustomerRef(String customerRef) {
        this.customerRef = customerRef;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public void setDepartureFlag(Boolean departureFlag) {
        this.departureFlag = departureFlag;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMyanmarCitizen(boolean myanmarCitizen) {
        this.myanmarCitizen = myanmarCitizen;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setPnrNumber(String pnrNumber) {
        this.pnrNumber = pnrNumber;
    }
    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public void setReturnFlag(Boolean returnFlag) {
        this.returnFlag = returnFlag;
    }

    public void setTargets(List<Target> targets) {
        this.targets = targets;
    }

    public String getId() {
        return id;
    }

    public String getOriginCode() {
        return originCode;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public String getDepartDate() {
        return departDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public Boolean getDepartureFlag() {
        return departureFlag;
    }

    public Boolean getReturnFlag() {
        return returnFlag;
    }

    public boolean isMyanmarCitizen() {
        return myanmarCitizen;
    }

    public List<Target> getTargets() {
        return targets;
    }

    public String getPnrNumber() {
        return pnrNumber;
    }

    public String getCustomerRef() {
        return customerRef;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getPromoCode() {
        return promoCode;
    }
}
