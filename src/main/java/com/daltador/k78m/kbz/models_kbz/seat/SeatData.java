/*
 * Mutable bean locating one seat by deck number, area name, row number and seat letter;
 * SelectedSeat carries it as its position. deckNumber is a String here, while SeatDeck and
 * SelectedSeatInfo keep it as an int, so moving between them needs parsing or formatting.
 */
package com.daltador.k78m.kbz.models_kbz.seat;

public class SeatData {

    private String areaName;
    private String deckNumber;
    private int rowNumber;
    private String seatLetter;

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setDeckNumber(String deckNumber) {
        this.deckNumber = deckNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public void setSeatLetter(String seatLetter) {
        this.seatLetter = seatLetter;
    }

    public String getDeckNumber() {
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
}
