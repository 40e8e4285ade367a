package com.daltador.k78m.kbz.models_kbz.exchange;

import java.util.List;

/**
 * Final fields, but couponOrders is stored as passed. Changing that list afterwards changes equals
 * and hashCode, which breaks lookups in hash-based collections.
 */
public final class Target {
    private final String refETTicketFare;
    private final List<Integer> couponOrders;

    public Target(String refETTicketFare, List<Integer> couponOrders) {
        this.refETTicketFare = refETTicketFare;
        this.couponOrders = couponOrders;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Target)) return false;
        final Target other = (Target) o;
        final Object this$refETTicketFare = this.getRefETTicketFare();
        final Object other$refETTicketFare = other.getRefETTicketFare();
        // Null-safe: two null fares compare equal, while null against non-null does not.
        if (this$refETTicketFare == null ? other$refETTicketFare != null : !this$refETTicketFare.equals(other$refETTicketFare))
            return false;
        final Object this$couponOrders = this.getCouponOrders();
        final Object other$couponOrders = other.getCouponOrders();
        if (this$couponOrders == null ? other$couponOrders != null : !this$couponOrders.equals(other$couponOrders))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines both fields with 59 and uses 43 for a null field, matching equals. For example,
        // both fields null gives (1*59+43)*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $refETTicketFare = this.getRefETTicketFare();
        result = result * PRIME + ($refETTicketFare == null ? 43 : $refETTicketFare.hashCode());
        final Object $couponOrders = this.getCouponOrders();
        result = result * PRIME + ($couponOrders == null ? 43 : $couponOrders.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Target(refETTicketFare=" + this.getRefETTicketFare() + ", couponOrders=" + this.getCouponOrders() + ")";
    }

    public String getRefETTicketFare() {
        return this.refETTicketFare;
    }

    public List<Integer> getCouponOrders() {
        return this.couponOrders;
    }
}
