/*
 * Immutable value pairing a ticket fare reference with the list of coupon order numbers it applies
 * to. Equality, hash code and text form are all built from those two fields, and the exchange
 * request beans hold these values as list elements.
 */
package com.daltador.k78m.kbz.models_kbz.exchange;

import java.util.List;

public final class Target {
    private final String refETTicketFare;
    /**
     * Only the reference is final: the constructor keeps the caller's list, so equals and hashCode
     * see that list's contents as they stand at each call.
     */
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
        final Object thisFare = this.getRefETTicketFare();
        final Object otherFare = other.getRefETTicketFare();
        // A null fare equals only a null fare; otherwise String.equals decides, and the coupon
        // lists then compare element by element in order through List.equals.
        if (thisFare == null ? otherFare != null : !thisFare.equals(otherFare))
            return false;
        final Object thisOrders = this.getCouponOrders();
        final Object otherOrders = other.getCouponOrders();
        if (thisOrders == null ? otherOrders != null : !thisOrders.equals(otherOrders))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object fare = this.getRefETTicketFare();
        // Each field folds in as result * 59 + its hash, using 43 for null; with both fields null
        // the result is (1*59+43)*59+43 = 6061.
        result = result * PRIME + (fare == null ? 43 : fare.hashCode());
        final Object orders = this.getCouponOrders();
        result = result * PRIME + (orders == null ? 43 : orders.hashCode());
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
