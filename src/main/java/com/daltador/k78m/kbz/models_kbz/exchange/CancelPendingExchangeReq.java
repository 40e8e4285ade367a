/*
 * Mutable holder for the customer reference, passenger name and PNR number that a
 * cancel-pending-exchange request carries. Each field has its own setter and getter with no
 * checks, so a field that is never set reads back as null.
 */
package com.daltador.k78m.kbz.models_kbz.exchange;

public class CancelPendingExchangeReq {

    private String customerRef;
    private String passengerName;
    private String pnrNumber;

    public void setCustomerRef(String customerRef) {
        this.customerRef = customerRef;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setPnrNumber(String pnrNumber) {
        this.pnrNumber = pnrNumber;
    }

    public String getPnrNumber() {
        return pnrNumber;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getCustomerRef() {
        return customerRef;
    }
}
