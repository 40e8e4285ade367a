/*
 * Holds the fare quoted for one passenger type, mapped from JSON by Gson, together with the
 * flights it applies to. Amounts arrive in mixed forms: base fare, commission, gross fare and
 * incentive are boxed Doubles that stay null when a key is absent, while the total tax values are
 * strings. Identity is narrow, because equals and hashCode look only at fareClass and
 * fareBasisCode. Fares that differ in price, taxes or flights therefore count as the same in sets
 * or as map keys.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaxFare implements Serializable {

    /**
     * category, the child and infant amounts and the two flights have no annotation, so Gson's
     * default naming maps them under their own field names.
     */
    private String category;

    @SerializedName("PaxType")
    private String paxType;

    private Double childBaseFare;

    private String childTotalTax;

    private Double infantBaseFare;

    private String infantTotalTax;

    @SerializedName("BaseFare")
    private Double baseFare;

    @SerializedName("Commission")
    private Double commission;

    @SerializedName("CurrencyCode")
    private String currencyCode;

    @SerializedName("GrossFare")
    private Double grossFare;

    @SerializedName("Incentive")
    private Double incentive;

    @SerializedName("PromoCode")
    private String promoCode;

    /**
     * Taken as-is from the Taxes key, and nothing in this class sums these entries into
     * totalTaxFare.
     */
    @SerializedName("Taxes")
    private List<Taxis> taxes;

    @SerializedName("TotalTaxFare")
    private String totalTaxFare;

    @SerializedName("AllowBaggageDetail")
    private AllowBaggageDetail allowBaggageDetail;

    @SerializedName("FareClass")
    private String fareClass;

    @SerializedName("FareBasisCode")
    private String fareBasisCode;

    private FlightInfo departingFlight;

    private FlightInfo returnFlight;

    public void setAllowBaggageDetail(AllowBaggageDetail allowBaggageDetail) {
        this.allowBaggageDetail = allowBaggageDetail;
    }

    public void setBaseFare(Double baseFare) {
        this.baseFare = baseFare;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChildBaseFare(Double childBaseFare) {
        this.childBaseFare = childBaseFare;
    }

    public void setChildTotalTax(String childTotalTax) {
        this.childTotalTax = childTotalTax;
    }

    public void setCommission(Double commission) {
        this.commission = commission;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDepartingFlight(FlightInfo departingFlight) {
        this.departingFlight = departingFlight;
    }

    public void setFareBasisCode(String fareBasisCode) {
        this.fareBasisCode = fareBasisCode;
    }

    public void setFareClass(String fareClass) {
        this.fareClass = fareClass;
    }

    public void setGrossFare(Double grossFare) {
        this.grossFare = grossFare;
    }

    public void setIncentive(Double incentive) {
        this.incentive = incentive;
    }

    public void setInfantBaseFare(Double infantBaseFare) {
        this.infantBaseFare = infantBaseFare;
    }

    public void setInfantTotalTax(String infantTotalTax) {
        this.infantTotalTax = infantTotalTax;
    }

    public void setPaxType(String paxType) {
        this.paxType = paxType;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setReturnFlight(FlightInfo returnFlight) {
        this.returnFlight = returnFlight;
    }

    public void setTaxes(List<Taxis> taxes) {
        this.taxes = taxes;
    }

    public void setTotalTaxFare(String totalTaxFare) {
        this.totalTaxFare = totalTaxFare;
    }

    public Double getBaseFare() {
        return baseFare;
    }

    public Double getCommission() {
        return commission;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Double getGrossFare() {
        return grossFare;
    }

    public Double getIncentive() {
        return incentive;
    }

    public String getPaxType() {
        return paxType;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public List<Taxis> getTaxes() {
        return taxes;
    }

    public String getTotalTaxFare() {
        return totalTaxFare;
    }

    public AllowBaggageDetail getAllowBaggageDetail() {
        return allowBaggageDetail;
    }

    public String getFareClass() {
        return fareClass;
    }

    public String getFareBasisCode() {
        return fareBasisCode;
    }

    public String getCategory() {
        return category;
    }

    public Double getChildBaseFare() {
        return childBaseFare;
    }

    public String getChildTotalTax() {
        return childTotalTax;
    }

    public Double getInfantBaseFare() {
        return infantBaseFare;
    }

    public String getInfantTotalTax() {
        return infantTotalTax;
    }

    public FlightInfo getDepartingFlight() {
        return departingFlight;
    }

    public FlightInfo getReturnFlight() {
        return returnFlight;
    }

    /**
     * Compares only fareClass and fareBasisCode, each in a null-safe way: two nulls match, but a
     * null and a value do not. Because it uses instanceof, a subclass instance can compare equal.
     * For example, class Y with basis YOW on both sides gives true even if baseFare is 100.0 on
     * one and 250.0 on the other.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = false;

        //Check for null values.
        if(obj == null){
            return false;
        }

        //Try to see if both objects are of same type.
        if (obj instanceof PaxFare) {
            PaxFare otherObj = (PaxFare) obj;
            // Calls equals on this side's value only when it is non-null; otherwise it requires
            // the other side to be null as well.
            boolean sameClass = this.fareClass == null ? otherObj.fareClass == null : this.fareClass.equals(otherObj.fareClass);
            boolean sameBasis = this.fareBasisCode == null ? otherObj.fareBasisCode == null : this.fareBasisCode.equals(otherObj.fareBasisCode);
            if(sameClass && sameBasis){
                equal = true;
            }
        }
        return equal;
    }

    /**
     * Mixes the same two fields that equals uses, so equal fares always share a hash, and a null
     * field counts as 0. With both fields null the result is 31 * 0 + 0 = 0.
     */
    @Override
    public int hashCode() {
        int result = fareClass == null ? 0 : fareClass.hashCode();
        result = 31 * result + (fareBasisCode == null ? 0 : fareBasisCode.hashCode());
        return result;
    }
}
