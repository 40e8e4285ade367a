/*
 * Holds what a flight-preparation step returns: an id, a customer reference, a promo code and the
 * booking's passengers. Each value is filled through its setter and read back unchanged.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.util.List;

public class PrepareFlightResult {
    private String id;
    private String customerRef;
    private String promoCode;
    /**
     * The list is stored by reference, so the getter returns the same list the setter received. It
     * is null until the setter is called.
     */
    private List<Passenger> bookingPassengerList;

    public void setBookingPassengerList(List<Passenger> bookingPassengerList) {
        this.bookingPassengerList = bookingPassengerList;
    }

    public void setCustomerRef(String customerRef) {
        this.customerRef = customerRef;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getId() {
        return id;
    }

    public List<Passenger> getBookingPassengerList() {
        return bookingPassengerList;
    }

    public String getCustomerRef() {
        return customerRef;
    }

    public String getPromoCode() {
        return promoCode;
    }
}
