/*
 * Origin and destination as strings; both fields are public, so the setters and getters are
 * optional routes to them.
 */
package com.daltador.k78m.mai.models;

public class CityPair {

    public String Destination;
    public String Origin;

    public void setDestination(String destination) {
        Destination = destination;
    }

    public void setOrigin(String origin) {
        Origin = origin;
    }

    public String getDestination() {
        return Destination;
    }

    public String getOrigin() {
        return Origin;
    }
}
