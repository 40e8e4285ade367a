/*
 * Body of a search response, holding a search id, a list of result groups and a separate list of
 * itineraries.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.util.List;

/**
 * Extends GenericRes rather than K7GenericRes, so it inherits that type's fields instead of those
 * of the outer envelope.
 */
public class SearchFlightResResult extends GenericRes{
    private String id;
    private List<SearchFlightResult> results;
    private List<ItineraryK7> itineraries;

    public void setId(String id) {
        this.id = id;
    }

    public void setItineraries(List<ItineraryK7> itineraries) {
        this.itineraries = itineraries;
    }

    public void setResults(List<SearchFlightResult> results) {
        this.results = results;
    }

    public String getId() {
        return id;
    }

    public List<SearchFlightResult> getResults() {
        return results;
    }

    public List<ItineraryK7> getItineraries() {
        return itineraries;
    }
}
