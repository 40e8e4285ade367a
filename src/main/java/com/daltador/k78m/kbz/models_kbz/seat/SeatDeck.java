/*
 * Mutable bean for one numbered deck of a seat map, holding its list of seat areas; deckNumber is
 * an int and reads 0 until set.
 */
package com.daltador.k78m.kbz.models_kbz.seat;

import java.util.List;

public class SeatDeck {

    private List<SeatArea> areas;
    private int deckNumber;

    public void setAreas(List<SeatArea> areas) {
        this.areas = areas;
    }

    public void setDeckNumber(int deckNumber) {
        this.deckNumber = deckNumber;
    }

    public List<SeatArea> getAreas() {
        return areas;
    }

    public int getDeckNumber() {
        return deckNumber;
    }
}
