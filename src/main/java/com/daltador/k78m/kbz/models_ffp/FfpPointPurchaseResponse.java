package com.daltador.k78m.kbz.models_ffp;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

/**
 * Point purchase reply that adds an invoice number and a payment form, both plain strings, to
 * GenericRes.
 */
public class FfpPointPurchaseResponse extends GenericRes {
    private String invoiceNo;
    private String paymentForm;

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setPaymentForm(String paymentForm) {
        this.paymentForm = paymentForm;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getPaymentForm() {
        return paymentForm;
    }
}
