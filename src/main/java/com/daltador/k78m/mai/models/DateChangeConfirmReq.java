/*
 * Extends GenericRequest with the payment details sent to confirm a date change. The JSON
 * therefore holds the inherited SecurityToken, CurrencyCode, TripType and Cabin keys plus the four
 * declared here.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class DateChangeConfirmReq extends GenericRequest {

    @SerializedName("PaymentRef")
    private String paymentRef;

    @SerializedName("RshFlag")
    private String rshFlag;

    @SerializedName("PaymentAmount")
    private String paymentAmount;

    /**
     * The key is SequenceID with a capital D, while DateChangeReq uses SequenceId, and Gson
     * matches keys case-sensitively.
     */
    @SerializedName("SequenceID")
    private String sequenceID;

    public void setPaymentRef(String paymentRef){
        this.paymentRef = paymentRef;
    }

    public void setRshFlag(String rshFlag){
        this.rshFlag = rshFlag;
    }

    public void setPaymentAmount(String paymentAmount){
        this.paymentAmount = paymentAmount;
    }

    public void setSequenceID(String sequenceID){
        this.sequenceID = sequenceID;
    }

    public String getPaymentRef(){
        return this.paymentRef;
    }

    public String getRshFlag(){
        return this.rshFlag;
    }

    public String getPaymentAmount(){
        return this.paymentAmount;
    }

    public String getSequenceID(){
        return this.sequenceID;
    }

}
