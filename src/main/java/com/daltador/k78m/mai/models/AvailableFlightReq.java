/*
 * Flight search request holding origin and destination, each as a code plus a description, onward
 * and return dates, a PassengerDetail and a promo code, on top of GenericRequest.
 */
package com.daltador.k78m.mai.models;

public class AvailableFlightReq extends GenericRequest {

    private String OriginCode;
    private String OriginDesc;
    private String DestinationDesc;
    private String DestinationCode;
    /**
     * Dates are plain strings with no format check here; whatever text is set is sent as is.
     */
    private String OnwardDate;
    private String ReturnDate;
    private PassengerDetail PassengerDetail;
    private String PromoCode;

    public void setDestinationCode(String destinationCode) {
        DestinationCode = destinationCode;
    }

    public void setDestinationDesc(String destinationDesc) {
        DestinationDesc = destinationDesc;
    }

    public void setOnwardDate(String onwardDate) {
        OnwardDate = onwardDate;
    }

    public void setOriginCode(String originCode) {
        OriginCode = originCode;
    }

    public void setOriginDesc(String originDesc) {
        OriginDesc = originDesc;
    }

    public void setPassengerDetail(PassengerDetail passengerDetail) {
        PassengerDetail = passengerDetail;
    }

    public void setPromoCode(String promoCode) {
        PromoCode = promoCode;
    }

    public void setReturnDate(String returnDate) {
        ReturnDate = returnDate;
    }

    public String getOriginCode() {
        return OriginCode;
    }

    public String getOriginDesc() {
        return OriginDesc;
    }

    public String getDestinationDesc() {
        return DestinationDesc;
    }

    public String getDestinationCode() {
        return DestinationCode;
    }

    public String getOnwardDate() {
        return OnwardDate;
    }

    public String getReturnDate() {
        return ReturnDate;
    }

    public PassengerDetail getPassengerDetail() {
        return PassengerDetail;
    }

    public String getPromoCode() {
        return PromoCode;
    }
}
