/*
 * Response holding a list of City entries and a Status; the list field is public, so callers can
 * read or replace it without the setter or getter.
 */
package com.daltador.k78m.mai.models;

import java.util.List;

public class AirPortCitiesRes {
    public List<City> City;
    private Status Status;

    public void setCity(List<City> city) {
        City = city;
    }

    public void setStatus(Status status) {
        Status = status;
    }

    public List<City> getCity() {
        return City;
    }

    public Status getStatus() {
        return Status;
    }
}
