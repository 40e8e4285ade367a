/*
 * Carries the pnr, customer reference and passenger name for a modify-booking preparation call.
 * Nothing is validated, so any of the three may be null or empty.
 */
package com.daltador.k78m.kbz.models_kbz;

public class PrepareModifyBookingReq {
    private String pnr;
    private String customerRef;
    private String passengerName;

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

    public String getPassengerName() {
        return passengerName;
    }

    public String getCustomerRef() {
        return customerRef;
    }
}
