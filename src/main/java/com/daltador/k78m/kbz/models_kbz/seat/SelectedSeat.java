/*
 * Mutable bean for a seat chosen for one passenger on one segment. It holds code, label and text
 * strings, the passenger and segment references, and a nested SeatData giving deck, area, row and
 * letter. The SeatData reference is stored as given, so changing that object later changes what
 * this selection reports.
 */
package com.daltador.k78m.kbz.models_kbz.seat;

public class SelectedSeat {
    private String code;
    private String label;
    private String refPassenger;
    private String refSeg;
    private SeatData seatData;
    private String text;

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRefPassenger(String refPassenger) {
        this.refPassenger = refPassenger;
    }

    public void setRefSeg(String refSeg) {
        this.refSeg = refSeg;
    }

    public void setSeatData(SeatData seatData) {
        this.seatData = seatData;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }

    public String getRefPassenger() {
        return refPassenger;
    }

    public String getRefSeg() {
        return refSeg;
    }

    public SeatData getSeatData() {
        return seatData;
    }
}
