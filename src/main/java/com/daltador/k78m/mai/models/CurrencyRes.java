/*
 * Currency list response: Gson reads the Currency key into a list of plain strings and Status into
 * a Status, and a missing key leaves its field null.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrencyRes {

    @SerializedName("Currency")
    private List<String> currency;
    @SerializedName("Status")
    private Status status;

    public void setCurrency(List<String> currency) {
        this.currency = currency;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<String> getCurrency() {
        return currency;
    }

    public Status getStatus() {
        return status;
    }
}
