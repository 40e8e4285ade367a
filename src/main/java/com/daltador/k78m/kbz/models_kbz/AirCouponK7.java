/*
 * Holds one coupon's booking class code, coupon order and segment as plain strings, set and read
 * through paired accessors with no validation or conversion.
 */
package com.daltador.k78m.kbz.models_kbz;

public class AirCouponK7 {
    private String bookingClassCode;
    /**
     * Order is kept as a String, so sorting coupons by it compares text, and "10" sorts before "2"
     * unless the caller parses it first.
     */
    private String couponOrder;
    private String segment;

    public void setBookingClassCode(String bookingClassCode) {
        this.bookingClassCode = bookingClassCode;
    }

    public void setCouponOrder(String couponOrder) {
        this.couponOrder = couponOrder;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getBookingClassCode() {
        return bookingClassCode;
    }

    public String getCouponOrder() {
        return couponOrder;
    }

    public String getSegment() {
        return segment;
    }
}
