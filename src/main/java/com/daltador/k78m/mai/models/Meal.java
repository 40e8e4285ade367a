/*
 * One meal option with code, description and amount, all plain strings set and read without
 * checks.
 */
package com.daltador.k78m.mai.models;

public class Meal {
private String mealCode;
private String mealDescription;
/**
 * Amount stays text, so a caller must parse it before summing or comparing prices.
 */
private String amount;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMealCode(String mealCode) {
        this.mealCode = mealCode;
    }

    public void setMealDescription(String mealDescription) {
        this.mealDescription = mealDescription;
    }

    public String getAmount() {
        return amount;
    }

    public String getMealCode() {
        return mealCode;
    }

    public String getMealDescription() {
        return mealDescription;
    }
}
