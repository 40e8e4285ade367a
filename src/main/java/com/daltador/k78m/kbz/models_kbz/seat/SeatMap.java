/*
 * Top of the seat hierarchy: a map for one segment reference and aircraft name holds decks, each
 * deck holds areas, and each area holds rows of columns. decks starts as null until setDecks runs.
 */
package com.daltador.k78m.kbz.models_kbz.seat;

import java.util.List;

public class SeatMap {
    private String aircraftName;
    private List<SeatDeck> decks = null;
    private String refSegment;

    public void setAircraftName(String aircraftName) {
        this.aircraftName = aircraftName;
    }

    public void setDecks(List<SeatDeck> decks) {
        this.decks = decks;
    }

    public void setRefSegment(String refSegment) {
        this.refSegment = refSegment;
    }

    public String getAircraftName() {
        return aircraftName;
    }

    public List<SeatDeck> getDecks() {
        return decks;
    }

    public String getRefSegment() {
        return refSegment;
    }
}
