/*
 * Holds one tax entry: a code under "TaxCode" and an amount under "Amount".
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class Taxis {

    /**
     * Amount is a boxed Double and stays null when the key is missing, so unboxing it to double
     * throws NullPointerException.
     */
    @SerializedName("Amount")
    private Double amount;

    @SerializedName("TaxCode")
    private String taxCode;

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public Double getAmount() {
        return amount;
    }

    public String getTaxCode() {
        return taxCode;
    }
}
