/*
 * Points at one fare by its refETTicketFare string and lists the coupon order numbers attached to
 * it.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.util.List;

public class EtTicketFareTarget {

    private String refETTicketFare;
    /**
     * Starts as null, not an empty list, so check for null before iterating.
     */
    private List<Integer> couponOrders = null;

    public void setCouponOrders(List<Integer> couponOrders) {
        this.couponOrders = couponOrders;
    }

    public void setRefETTicketFare(String refETTicketFare) {
        this.refETTicketFare = refETTicketFare;
    }

    public String getRefETTicketFare() {
        return refETTicketFare;
    }

    public List<Integer> getCouponOrders() {
        return couponOrders;
    }
}
