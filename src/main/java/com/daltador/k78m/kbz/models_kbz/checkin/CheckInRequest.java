/*
 * Gathers what a check-in call sends: the customer reference, passenger name, a UniqueID, the
 * SsrInfo entries to apply and the EtTicketTarget list. Each setter stores its value as given.
 * Both lists are kept by reference and are null if never set.
 */
package com.daltador.k78m.kbz.models_kbz.checkin;

import java.util.List;

public class CheckInRequest {
    private String customerRef;
    private String passengerName;
    private UniqueID uniqueID;
    private List<SsrInfo> ssrList;
    private List<EtTicketTarget> etTicketTarget;

    public void setCustomerRef(String customerRef) {
        this.customerRef = customerRef;
    }

    public void setEtTicketTarget(List<EtTicketTarget> etTicketTarget) {
        this.etTicketTarget = etTicketTarget;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setSsrList(List<SsrInfo> ssrList) {
        this.ssrList = ssrList;
    }

    public void setUniqueID(UniqueID uniqueID) {
        this.uniqueID = uniqueID;
    }

    public List<EtTicketTarget> getEtTicketTarget() {
        return etTicketTarget;
    }

    public UniqueID getUniqueID() {
        return uniqueID;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getCustomerRef() {
        return customerRef;
    }

    public List<SsrInfo> getSsrList() {
        return ssrList;
    }
}
