/*
 * Serializable seat map result holding an aircraft type, a cabin type, the list of seat details
 * and a status.
 */
package com.daltador.k78m.mai.models.seat;

import com.google.gson.annotations.SerializedName;
import com.daltador.k78m.mai.models.Status;

import java.io.Serializable;
import java.util.List;

public class SeatMapResponse implements Serializable {

    @SerializedName("AircraftType")
    private String AircraftType;
    /**
     * The only field without SerializedName, so Gson reads it under its own field name, Cabintype.
     */
    private String Cabintype;
    /**
     * The key matches the field name exactly, including its lowercase "details".
     */
    @SerializedName("Seatmapdetails")
    private List<SeatMapDetail> Seatmapdetails;
    /**
     * Because of this annotation the status is read from the lowercase JSON key "status", not
     * "Status".
     */
    @SerializedName("status")
    private Status Status;

    public SeatMapResponse() {
    }

    public void setAircraftType(String AircraftType){
        this.AircraftType = AircraftType;
    }
    public void setCabintype(String Cabintype){
        this.Cabintype = Cabintype;
    }
    public void setSeatmapdetails(List<SeatMapDetail> Seatmapdetails){
        this.Seatmapdetails = Seatmapdetails;
    }
    public void setStatus(Status Status){
        this.Status = Status;
    }

    public String getAircraftType(){
        return AircraftType;
    }
    public String getCabintype(){
        return Cabintype;
    }
    public List<SeatMapDetail> getSeatmapdetails(){
        return Seatmapdetails;
    }
    public Status getStatus(){
        return Status;
    }
}
