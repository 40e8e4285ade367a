/*
 * Holds the pnr, customer reference and passenger name sent when preparing a check-in.
 */
package com.daltador.k78m.kbz.models_kbz.checkin;

public class PrepareCheckInRequest {
    /**
     * The explicit null matches Java's default, so each field stays null until its setter runs.
     * Empty strings are not rejected.
     */
    private String pnr = null;
    private String customerRef = null;
    private String passengerName = null;

    public void setCustomerRef(String customerRef) {
        this.customerRef = customerRef;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public String getPnr() {
        return pnr;
    }

    public String getCustomerRef() {
        return customerRef;
    }

    public String getPassengerName() {
        return passengerName;
    }
}
