/*
 * A city's ID and name, both strings; with no @SerializedName, any Gson mapping uses the
 * capitalised field names.
 */
package com.daltador.k78m.mai.models;

public class City {

    private String CityId;
    private String CityName;

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCityId() {
        return CityId;
    }

    public String getCityName() {
        return CityName;
    }
}
