package com.daltador.k78m.mai.models;

public class PaymentDateChangeRequest {
    private String paymentType;
    private String securityToken;
    private String amount;
    private String currency;
    private String bookingTrackID;
    private String pnr;

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBookingTrackID(String bookingTrackID) {
        this.bookingTrackID = bookingTrackID;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }
}
