/*
 * Holds a code, a label and text, plus string references tying the entry to a passenger and a
 * segment, and optional seat data. The same type travels in modify-booking results and in check-in
 * requests.
 */
package com.daltador.k78m.kbz.models_kbz.checkin;

import com.daltador.k78m.kbz.models_kbz.seat.SelectedSeatInfo;

import java.io.Serializable;

public class SsrInfo implements Serializable {
    private String code;
    private String label;
    private String text;
    /**
     * Both references are bare strings, and nothing here checks that they match a passenger or
     * segment elsewhere in the payload.
     */
    private String refPassenger;
    private String refSeg;
    /**
     * Java serialization writes this field as well, so a non-null value must itself be
     * Serializable or writing throws NotSerializableException.
     */
    private SelectedSeatInfo seatData;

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

    public void setSeatData(SelectedSeatInfo seatData) {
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

    public SelectedSeatInfo getSeatData() {
        return seatData;
    }
}
