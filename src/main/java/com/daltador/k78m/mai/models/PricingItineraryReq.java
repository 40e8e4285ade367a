/*
 * Request body that adds a sequence id, the segments to price, passenger details and a promo code
 * to whatever GenericRequest holds.
 */
package com.daltador.k78m.mai.models;

public class PricingItineraryReq extends GenericRequest {

    private String SequenceID;

    private PricingSegments PricingSegments;

    private PassengerDetail PassengerDetail;

    private String PromoCode;

    public void setPassengerDetail(PassengerDetail PassengerDetail){
        this.PassengerDetail = PassengerDetail;
    }

    public void setPricingSegments(PricingSegments PricingSegments){
        this.PricingSegments = PricingSegments;
    }

    public void setPromoCode(String PromoCode){
        this.PromoCode = PromoCode;
    }

    public void setSequenceID(String SequenceID){
        this.SequenceID = SequenceID;
    }


    public String getSequenceID() {
        return SequenceID;
    }

    public PricingSegments getPricingSegments() {
        return PricingSegments;
    }

    public PassengerDetail getPassengerDetail() {
        return PassengerDetail;
    }

    public String getPromoCode() {
        return PromoCode;
    }
}
