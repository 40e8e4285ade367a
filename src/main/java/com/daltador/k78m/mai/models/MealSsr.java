/*
 * One meal SSR entry read through Gson, where each annotation maps a lower-case JSON key onto a
 * capitalized field; absent keys leave the field null.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class MealSsr {

    @SerializedName("mealSsrId")
    private Integer MealSsrId;
    @SerializedName("imageUrl")
    private String ImageUrl;
    @SerializedName("code")
    private String Code;
    @SerializedName("name")
    private String Name;
    /**
     * Typed as Object, so Gson builds whatever the JSON holds: a string gives String, a number
     * Double and an object a map. Callers must check the type before use.
     */
    @SerializedName("description")
    private Object Description;
    /**
     * Integer, so a fractional JSON price makes Gson's parse fail.
     */
    @SerializedName("price")
    private Integer Price;


    public void setCode(String code) {
        Code = code;
    }

    public void setDescription(Object description) {
        Description = description;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setMealSsrId(Integer mealSsrId) {
        MealSsrId = mealSsrId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPrice(Integer price) {
        Price = price;
    }

    public Integer getMealSsrId() {
        return MealSsrId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public Object getDescription() {
        return Description;
    }

    public Integer getPrice() {
        return Price;
    }
}
