/*
 * Adds a paymentForm string to GenericRes, with the same shape as PaymentDateChangeResponse but as
 * a separate type.
 */
package com.daltador.k78m.mai.models;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

public class PaymentResponse extends GenericRes {

    private String paymentForm;

    public void setPaymentForm(String paymentForm) {
        this.paymentForm = paymentForm;
    }

    public String getPaymentForm() {
        return paymentForm;
    }
}
