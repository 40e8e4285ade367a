/*
 * Carries the changes for one booking, identified by the pnr string: passenger name, customer
 * reference, passenger list, itinerary segments and two lists of special services. Each setter
 * stores the given value or list reference unchanged, so lists passed in stay shared with the
 * caller.
 */
package com.daltador.k78m.kbz.models_kbz;

import com.daltador.k78m.kbz.models_kbz.checkin.SsrInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The List fields are declared by interface, so Java serialization succeeds only when the actual
 * lists and their K7Passenger, OriginDestination and SsrInfo elements are serializable too;
 * OriginDestination is.
 */
public class ModifyBookingReq implements Serializable {
    private String pnr;
    private String passengerName;
    private String customerRef;
    private List<K7Passenger> bookingPassengers;
    private List<OriginDestination> originDestinations;
    /**
     * Both service lists use the same SsrInfo type and are held apart; nothing here stops an entry
     * from appearing in both lists.
     */
    private List<SsrInfo> specialServices;
    private List<SsrInfo> removedSpecialServices;

    public void setBookingPassengers(List<K7Passenger> bookingPassengers) {
        this.bookingPassengers = bookingPassengers;
    }

    public void setCustomerRef(String customerRef) {
        this.customerRef = customerRef;
    }

    public void setOriginDestinations(List<OriginDestination> originDestinations) {
        this.originDestinations = originDestinations;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setRemovedSpecialServices(List<SsrInfo> removedSpecialServices) {
        this.removedSpecialServices = removedSpecialServices;
    }

    public void setSpecialServices(List<SsrInfo> specialServices) {
        this.specialServices = specialServices;
    }

    public String getPnr() {
        return pnr;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getCustomerRef() {
        return customerRef;
    }

    public List<K7Passenger> getBookingPassengers() {
        return bookingPassengers;
    }

    public List<OriginDestination> getOriginDestinations() {
        return originDestinations;
    }

    public List<SsrInfo> getSpecialServices() {
        return specialServices;
    }

    public List<SsrInfo> getRemovedSpecialServices() {
        return removedSpecialServices;
    }
}
