/*
 * Mutable request bean for preparing an exchange. It combines booking identifiers (id, itinerary
 * number, PNR, customer reference, passenger name), an optional promo code and a list of Target
 * entries naming the ticket fares and coupons involved. Setters store values as given, with no
 * validation, and the list is kept by reference rather than copied.
 */
package com.daltador.k78m.kbz.models_kbz.exchange;

import java.util.List;

public class K7PrepareExchangeReq {


    private String id;
    private String itineraryNumber;
    private String pnrNumber;
    private String customerRef;
    private String passengerName;
    /**
     * targets starts as null rather than an empty list, so callers of getTargets must handle null
     * when setTargets was never called.
     */
    private List<Target> targets = null;
    private String promoCode;

    public void setCustomerRef(String customerRef) {
        this.customerRef = customerRef;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItineraryNumber(String itineraryNumber) {
        this.itineraryNumber = itineraryNumber;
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

    public void setTargets(List<Target> targets) {
        this.targets = targets;
    }

    public List<Target> getTargets() {
        return targets;
    }

    public String getId() {
        return id;
    }

    public String getItineraryNumber() {
        return itineraryNumber;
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
