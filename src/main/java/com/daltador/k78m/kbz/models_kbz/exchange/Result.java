/*
 * Mutable holder for a response that may carry booking details, an id, a list of itineraries and a
 * list of flight search results. No code ties the fields together, so each reads null until its
 * setter runs.
 */
package com.daltador.k78m.kbz.models_kbz.exchange;

import com.daltador.k78m.kbz.models_kbz.BookingDetails;
import com.daltador.k78m.kbz.models_kbz.ItineraryK7;
import com.daltador.k78m.kbz.models_kbz.SearchFlightResult;

import java.util.List;

public class Result {
    private BookingDetails booking;

    private String id;
    /**
     * Both lists are stored and returned by reference, so changes a caller makes to a returned
     * list show up in this object.
     */
    private List<ItineraryK7> itineraries;
    private List<SearchFlightResult> results;

    public void setBooking(BookingDetails booking) {
        this.booking = booking;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItineraries(List<ItineraryK7> itineraries) {
        this.itineraries = itineraries;
    }

    public void setResults(List<SearchFlightResult> results) {
        this.results = results;
    }

    public BookingDetails getBooking() {
        return booking;
    }

    public List<SearchFlightResult> getResults() {
        return results;
    }

    public List<ItineraryK7> getItineraries() {
        return itineraries;
    }

    public String getId() {
        return id;
    }
}
