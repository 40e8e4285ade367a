/*
 * Holds the two penalty amounts that Gson reads from the AdultPenalty and ChildPenalty keys, with
 * plain accessors.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class PenaltyCharges {

    /**
     * Both values are kept as strings, so any numeric parsing happens outside this class.
     */
    @SerializedName("AdultPenalty")
    private String adultPenalty;

    @SerializedName("ChildPenalty")
    private String childPenalty;


    public void setAdultPenalty(String adultPenalty) {
        this.adultPenalty = adultPenalty;
    }

    public void setChildPenalty(String childPenalty) {
        this.childPenalty = childPenalty;
    }

    public String getAdultPenalty() {
        return adultPenalty;
    }

    public String getChildPenalty() {
        return childPenalty;
    }
}
