/*
 * Pairs a flight's passenger fares with its segments as two lists under the keys PaxFares and
 * Segments. The class does not tie a fare to a particular segment or check that the two lists
 * match up.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Flight{

    @SerializedName("PaxFares")
    private List<PaxFare> paxFares;

    @SerializedName("Segments")
    private List<Segment> segments;

    public void setPaxFares(List<PaxFare> paxFares){
        this.paxFares = paxFares;
    }

    public void setSegments(List<Segment> segments){
        this.segments = segments;
    }

    public List<PaxFare> getPaxFares(){
        return this.paxFares;
    }

    public List<Segment> getSegments(){
        return this.segments;
    }

}
