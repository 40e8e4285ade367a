/*
 * Groups an itinerary number with its list of AirOriginDestinationK7 entries and one
 * SaleCurrencyAmountK7 value. The class only stores and returns these references.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.util.List;

public class ItineraryK7 {

    /**
     * The getter returns the very list that was set, not a copy. Changes made to it through the
     * getter's result are seen by every holder of this object.
     */
    private List<AirOriginDestinationK7> airOriginDestinations;
    private String itineraryNumber;
    private SaleCurrencyAmountK7 saleCurrencyAmount;

    public void setAirOriginDestinations(List<AirOriginDestinationK7> airOriginDestinations) {
        this.airOriginDestinations = airOriginDestinations;
    }

    public void setItineraryNumber(String itineraryNumber) {
        this.itineraryNumber = itineraryNumber;
    }

    public void setSaleCurrencyAmount(SaleCurrencyAmountK7 saleCurrencyAmount) {
        this.saleCurrencyAmount = saleCurrencyAmount;
    }

    public SaleCurrencyAmountK7 getSaleCurrencyAmount() {
        return saleCurrencyAmount;
    }

    public List<AirOriginDestinationK7> getAirOriginDestinations() {
        return airOriginDestinations;
    }

    public String getItineraryNumber() {
        return itineraryNumber;
    }
}
