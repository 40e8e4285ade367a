/*
 * Bundles a flight choice for later steps: the cities, the date, whether the trip returns, a
 * K7FareClass for each leg, the raw AvailableFlight lists per leg and the itineraries. Nothing
 * links these fields, so callers must keep the return-leg values in step with isReturn.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.util.List;

public class SelectFlights {
    private boolean isReturn;
    private String departCity;
    private String arriveCity;
    private String flightDate;
    /**
     * These five fields have no access modifier, so any class in this package can read or replace
     * them directly, bypassing the setters.
     */
    K7FareClass departFlight;
    K7FareClass returnFlight;
    List<AvailableFlight> departFlightRaw;
    List<AvailableFlight> returnFlightRaw;
    List<ItineraryK7> itineraryK7List;

    public void setArriveCity(String arriveCity) {
        this.arriveCity = arriveCity;
    }

    public void setDepartCity(String departCity) {
        this.departCity = departCity;
    }

    public void setDepartFlight(K7FareClass departFlight) {
        this.departFlight = departFlight;
    }

    public void setDepartFlightRaw(List<AvailableFlight> departFlightRaw) {
        this.departFlightRaw = departFlightRaw;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public void setItineraryK7List(List<ItineraryK7> itineraryK7List) {
        this.itineraryK7List = itineraryK7List;
    }

    /**
     * The setter and isReturn() form a boolean bean property named return, while the field itself
     * is called isReturn.
     */
    public void setReturn(boolean aReturn) {
        isReturn = aReturn;
    }

    public void setReturnFlight(K7FareClass returnFlight) {
        this.returnFlight = returnFlight;
    }

    public void setReturnFlightRaw(List<AvailableFlight> returnFlightRaw) {
        this.returnFlightRaw = returnFlightRaw;
    }

    public boolean isReturn() {
        return isReturn;
    }

    public String getDepartCity() {
        return departCity;
    }

    public String getArriveCity() {
        return arriveCity;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public K7FareClass getDepartFlight() {
        return departFlight;
    }

    public K7FareClass getReturnFlight() {
        return returnFlight;
    }

    public List<ItineraryK7> getItineraryK7List() {
        return itineraryK7List;
    }

    public List<AvailableFlight> getDepartFlightRaw() {
        return departFlightRaw;
    }

    public List<AvailableFlight> getReturnFlightRaw() {
        return returnFlightRaw;
    }
}
