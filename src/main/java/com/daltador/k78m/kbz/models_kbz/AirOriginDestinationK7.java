/*
 * Groups a list of AirCouponK7 coupons with a fare rule and an order string. The list is stored
 * and returned by reference, so changes made through either side show in the other.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.util.List;

public class AirOriginDestinationK7 {
    private List<AirCouponK7> coupons;
    private String fareRule;
    private String order;

    public void setCoupons(List<AirCouponK7> coupons) {
        this.coupons = coupons;
    }

    public void setFareRule(String fareRule) {
        this.fareRule = fareRule;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public List<AirCouponK7> getCoupons() {
        return coupons;
    }

    public String getOrder() {
        return order;
    }

    public String getFareRule() {
        return fareRule;
    }
}
