/*
 * Holds the lists used when preparing a booking: airports and passenger types as NameCode entries,
 * and allowed origin-destinations as AvailableAirPort entries.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.util.List;

public class K7PreBooking {
    /**
     * Each list is null until set. The getter returns the same instance that was set, not a copy,
     * so changes made through it are shared.
     */
    private List<NameCode> airPortList;
    private List<NameCode> passengerType;
    private List<AvailableAirPort> allowedOriginDestinations;

    public void setAirPortList(List<NameCode> airPortList) {
        this.airPortList = airPortList;
    }

    public void setAllowedOriginDestinations(List<AvailableAirPort> allowedOriginDestinations) {
        this.allowedOriginDestinations = allowedOriginDestinations;
    }

    public void setPassengerType(List<NameCode> passengerType) {
        this.passengerType = passengerType;
    }

    public List<NameCode> getAirPortList() {
        return airPortList;
    }

    public List<NameCode> getPassengerType() {
        return passengerType;
    }

    public List<AvailableAirPort> getAllowedOriginDestinations() {
        return allowedOriginDestinations;
    }
}
