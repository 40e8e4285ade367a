/*
 * Pairs a list of Meal entries under the key "Meals" with a list of OtherSSR entries under
 * "OtherSSR". Either list stays null when its key is absent.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SSR {


    @SerializedName("Meals")
    private List<Meal> meals;

    @SerializedName("OtherSSR")
    private List<OtherSSR> otherSSRS;

    public void setMeals(List<Meal> meals) {
        this.meals = meals;
    }

    public void setOtherSSRS(List<OtherSSR> otherSSRS) {
        this.otherSSRS = otherSSRS;
    }

    public List<Meal> getMeals() {
        return meals;
    }

    public List<OtherSSR> getOtherSSRS() {
        return otherSSRS;
    }
}
