/*
 * Mutable bean recording a seat position (deck, area, row, letter) for a passenger together with a
 * selected flag. Unlike SeatData, deckNumber here is an int, and unlike SelectedSeat the position
 * is held in flat fields rather than a nested object.
 */
package com.daltador.k78m.kbz.models_kbz.seat;

public class SelectedSeatInfo {

    private String areaName;
    private int deckNumber;
    private String refPassenger;
    private int rowNumber;
    private String seatLetter;
    /**
     * A primitive that reads false until setSelected(true) runs, so a freshly built instance
     * counts as unselected.
     */
    private boolean selected;

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setDeckNumber(int deckNumber) {
        this.deckNumber = deckNumber;
    }

    public void setRefPassenger(String refPassenger) {
        this.refPassenger = refPassenger;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public void setSeatLetter(String seatLetter) {
        this.seatLetter = seatLetter;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getDeckNumber() {
        return deckNumber;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public String getSeatLetter() {
        return seatLetter;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getRefPassenger() {
        return refPassenger;
    }
}
