/*
 * Mutable bean for one seat in a seat map: its letter, seat type code, availability flag, an
 * associated ancillary code and a passenger reference. available is a primitive and reads false
 * until set, and the string fields read null until set.
 */
package com.daltador.k78m.kbz.models_kbz.seat;

public class Seat {

    private String associatedAncillaryCode;
    private boolean available;
    private String letter;
    private String refPassenger;
    private String seatTypeCode;

    public void setAssociatedAncillaryCode(String associatedAncillaryCode) {
        this.associatedAncillaryCode = associatedAncillaryCode;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setRefPassenger(String refPassenger) {
        this.refPassenger = refPassenger;
    }

    public void setSeatTypeCode(String seatTypeCode) {
        this.seatTypeCode = seatTypeCode;
    }

    public String getAssociatedAncillaryCode() {
        return associatedAncillaryCode;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getLetter() {
        return letter;
    }

    public String getRefPassenger() {
        return refPassenger;
    }

    public String getSeatTypeCode() {
        return seatTypeCode;
    }
}
