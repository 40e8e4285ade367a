/*
 * One search result group, pairing the AvailableFlight entries with DatePrice entries. Both lists
 * are stored and returned by reference and stay null until set.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.util.List;

public class SearchFlightResult {
    private List<AvailableFlight> flights;
    private List<DatePrice> datePrices;

    public void setDatePrices(List<DatePrice> datePrices) {
        this.datePrices = datePrices;
    }

    public void setFlights(List<AvailableFlight> flights) {
        this.flights = flights;
    }

    public List<DatePrice> getDatePrices() {
        return datePrices;
    }

    public List<AvailableFlight> getFlights() {
        return flights;
    }
}
