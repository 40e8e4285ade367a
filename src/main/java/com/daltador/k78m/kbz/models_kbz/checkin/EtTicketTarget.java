/*
 * Ticket target made of a document number and a list of coupon order integers, set through setters
 * only. The list reference is stored as passed.
 */
package com.daltador.k78m.kbz.models_kbz.checkin;

import java.util.List;

public class EtTicketTarget {
    private String documentNumber;
    private List<Integer> couponOrders;

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setCouponOrders(List<Integer> couponOrders) {
        this.couponOrders = couponOrders;
    }
}
