/*
 * Baggage allowance per passenger type, mapped by Gson from the PascalCase keys AdultBaggage,
 * ChildBaggage and InfantBaggage onto camelCase fields.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class AllowBaggageDetail {
    /**
     * Allowances are kept as raw strings, so any unit or format the source sends passes through
     * unparsed and unchecked.
     */
    @SerializedName("AdultBaggage")
    private String adultBaggage;
    @SerializedName("ChildBaggage")
    private String childBaggage;
    @SerializedName("InfantBaggage")
    private String infantBaggage;

    public void setAdultBaggage(String adultBaggage) {
        this.adultBaggage = adultBaggage;
    }

    public void setChildBaggage(String childBaggage) {
        this.childBaggage = childBaggage;
    }

    public void setInfantBaggage(String infantBaggage) {
        this.infantBaggage = infantBaggage;
    }

    public String getAdultBaggage() {
        return adultBaggage;
    }

    public String getChildBaggage() {
        return childBaggage;
    }

    public String getInfantBaggage() {
        return infantBaggage;
    }
}
