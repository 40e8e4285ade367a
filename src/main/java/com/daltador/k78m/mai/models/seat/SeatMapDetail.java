/*
 * One seat in a seat map: cabin, row, seat number, availability and characteristics as strings,
 * plus a selected flag. The class is Serializable, and every field is a String or a boolean, so
 * default Java serialization covers the whole object.
 */
package com.daltador.k78m.mai.models.seat;

import java.io.Serializable;

public class SeatMapDetail implements Serializable {

    private String Cabintype;
    /**
     * Row and seat numbers are strings, so any ordering by them is textual, with "10" sorting
     * before "9".
     */
    private String RowNumber;
    private String SeatAvailability;
    private String SeatCharacteristics;
    private String SeatNumber;

    /**
     * The only primitive field, so it starts as false rather than null and changes only through
     * setSelected.
     */
    private boolean selected;

    public SeatMapDetail() {
    }

    public void setCabintype(String Cabintype){
        this.Cabintype = Cabintype;
    }
    public void setRowNumber(String RowNumber){
        this.RowNumber = RowNumber;
    }
    public void setSeatAvailability(String SeatAvailability){
        this.SeatAvailability = SeatAvailability;
    }
    public void setSeatCharacteristics(String SeatCharacteristics){
        this.SeatCharacteristics = SeatCharacteristics;
    }
    public void setSeatNumber(String SeatNumber){
        this.SeatNumber = SeatNumber;
    }
    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public String getRowNumber(){
        return RowNumber;
    }
    public String getSeatAvailability(){
        return SeatAvailability;
    }
    public String getSeatCharacteristics(){
        return SeatCharacteristics;
    }
    public String getSeatNumber(){
        return SeatNumber;
    }
    public String getCabintype(){
        return Cabintype;
    }
    public boolean isSelected(){
        return selected;
    }

}
