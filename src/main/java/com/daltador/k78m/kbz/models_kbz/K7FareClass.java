/*
 * Holds one fare class offer: its type, segment and itinerary reference strings, a numeric web
 * class reference with its name, the remaining seats and several double amounts. The amounts are
 * amount, total, discount, total discounted and weight. It implements Serializable, so instances
 * can be written with Java serialization and read back while the class stays compatible.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.io.Serializable;

public class K7FareClass implements Serializable {
    /**
     * The fixed serialVersionUID keeps previously serialized instances readable after compatible
     * field edits. Changing this number makes those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2109141605592906L;

    private String type;
    private String refSegment;
    private String refItinerary;
    /**
     * Primitive int, so an unset web class reference reads as 0.
     */
    private int refWebClass;
    private String webClassName;
    /**
     * Amounts are binary doubles, so for example 0.1 + 0.2 gives 0.30000000000000004. Round before
     * display or equality checks. Every double field that was never set reads as 0.0.
     */
    private double amount;
    /**
     * The seat count is held as a double, so compare it after rounding or with a tolerance, not
     * with exact equality.
     */
    private double remainingSeats;
    private double totalAmount;
    private double discountAmount;
    private double totalDiscountedAmount;
    private double weight;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setRefItinerary(String refItinerary) {
        this.refItinerary = refItinerary;
    }

    public void setRefSegment(String refSegment) {
        this.refSegment = refSegment;
    }

    public void setRefWebClass(int refWebClass) {
        this.refWebClass = refWebClass;
    }

    public void setRemainingSeats(double remainingSeats) {
        this.remainingSeats = remainingSeats;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalDiscountedAmount(double totalDiscountedAmount) {
        this.totalDiscountedAmount = totalDiscountedAmount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWebClassName(String webClassName) {
        this.webClassName = webClassName;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWeight() {
        return weight;
    }

    public double getAmount() {
        return amount;
    }

    public double getRemainingSeats() {
        return remainingSeats;
    }

    public String getType() {
        return type;
    }

    public String getRefSegment() {
        return refSegment;
    }

    public String getRefItinerary() {
        return refItinerary;
    }

    public String getWebClassName() {
        return webClassName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getTotalDiscountedAmount() {
        return totalDiscountedAmount;
    }

    public int getRefWebClass() {
        return refWebClass;
    }
}
