package com.daltador.k78m.mai.models;

import java.util.List;

public class Trip {
    private FlightInfo DepartingSegment;
    private List<PaxFare> PaxFares;
    private FlightInfo ReturningSegment;

    public Trip() {
    }

    public void setDepartingSegment(FlightInfo DepartingSegment){
        this.DepartingSegment = DepartingSegment;
    }
    public void setPaxFares(List<PaxFare> PaxFares){
        this.PaxFares = PaxFares;
    }
    public void setReturningSegment(FlightInfo ReturningSegment){
        this.ReturningSegment = ReturningSegment;
    }
    public FlightInfo getDepartingSegment(){
        return DepartingSegment;
    }
    public FlightInfo getReturningSegment(){
        return ReturningSegment;
    }
    public List<PaxFare> getPaxFares(){
        return PaxFares;
    }

    /**
     * Trips are equal when their departing flight numbers match and, if either trip has a returning
     * segment, both have one and their returning flight numbers match too. Fares are ignored.
     */
    @Override
    public boolean equals(Object compare) {
        if(compare instanceof Trip) {
            Trip other = (Trip) compare;
            // Both trips need a departing segment here, or this line throws.
            boolean isDeparting = this.DepartingSegment.getFlightNumber().equals(other.DepartingSegment.getFlightNumber());
            // A one-way trip never equals a round trip, even with the same departing
            // flight.
            if (ReturningSegment != null || other.ReturningSegment != null) {
                if(isDeparting && this.ReturningSegment != null && other.ReturningSegment != null
                        && this.ReturningSegment.getFlightNumber().equals(other.ReturningSegment.getFlightNumber()))
                    isDeparting = true;
                else
                    isDeparting = false;
            }
            return isDeparting;
        }else {
            return false;
        }
    }

}
