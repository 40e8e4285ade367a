/*
 * Read-only amount breakdown of base, tax, total, discount and discounted total. The fields are
 * primitive doubles, so a missing value reads 0.0. Nothing here enforces how the amounts relate,
 * and binary doubles can carry rounding error in sums.
 */
package com.daltador.k78m.kbz.models_kbz;

public class SaleCurrencyAmountK7 {
    private double baseAmount;
    private double taxAmount;
    private double totalAmount;
    private double discountAmount;
    private double totalDiscountedAmount;

    public double getBaseAmount() {
        return baseAmount;
    }

    public double getTaxAmount() {
        return taxAmount;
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
}
