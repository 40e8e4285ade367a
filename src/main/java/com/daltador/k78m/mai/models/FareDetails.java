/*
 * Groups the figures of one fare: base fare, commission, incentive, gross fare, total tax and a
 * list of individual Taxis entries, together with their currency. Every amount is kept as a
 * string. Nothing here derives GrossFare or TotalTaxFare from the other values or checks that they
 * agree, so callers must parse and reconcile them.
 */
package com.daltador.k78m.mai.models;

import java.util.List;

public class FareDetails{

    private String BaseFare;

    private String Commission;

    private String CurrencyCode;

    private String GrossFare;

    private String Incentive;

    /**
     * Holds the list reference passed to setTaxes and is null until that setter runs.
     */
    private List<Taxis> Taxes;

    private String TotalTaxFare;

    public void setBaseFare(String BaseFare){
        this.BaseFare = BaseFare;
    }

    public void setCommission(String Commission){
        this.Commission = Commission;
    }

    public void setCurrencyCode(String CurrencyCode){
        this.CurrencyCode = CurrencyCode;
    }

    public void setGrossFare(String GrossFare){
        this.GrossFare = GrossFare;
    }

    public void setIncentive(String Incentive){
        this.Incentive = Incentive;
    }

    public void setTaxes(List<Taxis> Taxes){
        this.Taxes = Taxes;
    }

    public void setTotalTaxFare(String TotalTaxFare){
        this.TotalTaxFare = TotalTaxFare;
    }

    public String getBaseFare(){
        return this.BaseFare;
    }
    public String getCommission(){
        return this.Commission;
    }
    public String getCurrencyCode(){
        return this.CurrencyCode;
    }
    public String getGrossFare(){
        return this.GrossFare;
    }
    public String getIncentive(){
        return this.Incentive;
    }
    public List<Taxis> getTaxes(){
        return this.Taxes;
    }
    public String getTotalTaxFare(){
        return this.TotalTaxFare;
    }

}
