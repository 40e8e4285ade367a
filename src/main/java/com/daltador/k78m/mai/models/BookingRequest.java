/*
 * Booking submission holding the amount, flight segments, contact details, passenger detail and
 * per-passenger records, payment mode, promo code and sequence ID, each under its JSON key via
 * @SerializedName, on top of GenericRequest.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class BookingRequest extends GenericRequest {

    /**
     * A primitive double, so an unset amount is 0.0 rather than null and Gson still writes it;
     * binary floating point cannot hold some decimal amounts exactly, e.g. 0.1 is stored as the
     * nearest double, not exactly one tenth.
     */
    @SerializedName("BookingAmount")
    private double bookingAmount;
    @SerializedName("BookingSegments")
    private BookingSegments bookingSegments;
    @SerializedName("ContactDetails")
    private ContactDetails contactDetails;
    @SerializedName("PassengerDetail")
    private PassengerDetail passengerDetail;
    /**
     * Passenger data travels in two places: passengerDetail, and passengerInformation, whose list
     * goes under PassengerInfo inside the PassengerInformation key.
     */
    @SerializedName("PassengerInformation")
    private BookingPassengerInformation passengerInformation;
    @SerializedName("Paymentmode")
    private String paymentmode;
    /**
     * The capitalised field name does not affect the JSON key, which the annotation fixes as
     * PromoCode.
     */
    @SerializedName("PromoCode")
    private String PromoCode;
    @SerializedName("SequenceID")
    private String sequenceID;

    public void setBookingAmount(double bookingAmount) {
        this.bookingAmount = bookingAmount;
    }

    public void setBookingSegments(BookingSegments bookingSegments) {
        this.bookingSegments = bookingSegments;
    }

    public void setContactDetails(ContactDetails contactDetails) {
        this.contactDetails = contactDetails;
    }

    public void setPassengerDetail(PassengerDetail passengerDetail) {
        this.passengerDetail = passengerDetail;
    }

    public void setPassengerInformation(BookingPassengerInformation passengerInformation) {
        this.passengerInformation = passengerInformation;
    }

    public void setPaymentmode(String paymentmode) {
        this.paymentmode = paymentmode;
    }

    public void setPromoCode(String promoCode) {
        PromoCode = promoCode;
    }

    public void setSequenceID(String sequenceID) {
        this.sequenceID = sequenceID;
    }

    public String getSequenceID() {
        return sequenceID;
    }

    public ContactDetails getContactDetails() {
        return contactDetails;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public double getBookingAmount() {
        return bookingAmount;
    }

    public PassengerDetail getPassengerDetail() {
        return passengerDetail;
    }

    public BookingPassengerInformation getPassengerInformation() {
        return passengerInformation;
    }

    public BookingSegments getBookingSegments() {
        return bookingSegments;
    }

    public String getPromoCode() {
        return PromoCode;
    }
}
