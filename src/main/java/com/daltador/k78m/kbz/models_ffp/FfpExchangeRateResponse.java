package com.daltador.k78m.kbz.models_ffp;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

/**
 * Exchange rate reply that adds a purchase price and a point value to GenericRes.
 */
public class FfpExchangeRateResponse extends GenericRes {
    /**
     * Both are float, unlike the Double fields of FfpPaymentInfoRes. Being primitives, they read
     * 0.0f when the response never set them.
     */
    private float purchasePrice;
    private float pointValue;

    public void setPointValue(float pointValue) {
        this.pointValue = pointValue;
    }

    public void setPurchasePrice(float purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public float getPointValue() {
        return pointValue;
    }

    public float getPurchasePrice() {
        return purchasePrice;
    }
}
