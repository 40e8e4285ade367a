package com.daltador.k78m.kbz.models_ffp;

/**
 * Bundles an FfpPaymentInfoRes with a total amount. Nothing here works out totalAmount from the
 * wrapped points or price, so callers must set it themselves.
 */
public class FfpPointWrapper {
    private FfpPaymentInfoRes ffpPaymentInfoRes;
    /**
     * A primitive double that reads 0.0 until setTotalAmount is called.
     */
    private double totalAmount;

    public void setFfpPaymentInfoRes(FfpPaymentInfoRes ffpPaymentInfoRes) {
        this.ffpPaymentInfoRes = ffpPaymentInfoRes;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public FfpPaymentInfoRes getFfpPaymentInfoRes() {
        return ffpPaymentInfoRes;
    }
}
