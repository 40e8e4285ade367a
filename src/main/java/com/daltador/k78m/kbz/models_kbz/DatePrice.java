/*
 * Pairs a flight date string with a double price; the date is not parsed, and the price reads 0.0
 * until setPrice runs.
 */
package com.daltador.k78m.kbz.models_kbz;

public class DatePrice {
    private String flightDate;
    private double price;

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public double getPrice() {
        return price;
    }
}
