/*
 * Ties a document number and an http link to a place in an itinerary: an itinerary reference, an
 * origin-destination order and a list of coupon order numbers.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.util.List;

public class K7BoardingPassInfo {

    /**
     * Explicitly null until set, so check for null before iterating.
     */
    private List<Integer> couponOrders = null;
    private String documentNumber;
    private String httpLink;
    /**
     * Boxed Integer, so the getter returns null when unset. Unboxing it into an int without a
     * check throws NullPointerException.
     */
    private Integer originDestinationOrder;
    private String refItinerary;

    public void setCouponOrders(List<Integer> couponOrders) {
        this.couponOrders = couponOrders;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    /**
     * Stored exactly as given, with no URL validation.
     */
    public void setHttpLink(String httpLink) {
        this.httpLink = httpLink;
    }

    public void setOriginDestinationOrder(Integer originDestinationOrder) {
        this.originDestinationOrder = originDestinationOrder;
    }

    public void setRefItinerary(String refItinerary) {
        this.refItinerary = refItinerary;
    }

    public List<Integer> getCouponOrders() {
        return couponOrders;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getHttpLink() {
        return httpLink;
    }

    public Integer getOriginDestinationOrder() {
        return originDestinationOrder;
    }

    public String getRefItinerary() {
        return refItinerary;
    }
}
