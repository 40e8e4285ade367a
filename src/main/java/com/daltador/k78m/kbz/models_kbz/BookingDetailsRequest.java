/*
 * Carries the lookup inputs for one booking: a PNR number, a last name and a customer reference,
 * each a nullable string with plain accessors and no check on format or presence.
 */
package com.daltador.k78m.kbz.models_kbz;

public class BookingDetailsRequest {
    private String pnrNumber;
    private String lastName;

    private String customerRef;

    public void setCustomerRef(String customerRef) {
        this.customerRef = customerRef;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPnrNumber(String pnrNumber) {
        this.pnrNumber = pnrNumber;
    }

    public String getPnrNumber() {
        return pnrNumber;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCustomerRef() {
        return customerRef;
    }
}
