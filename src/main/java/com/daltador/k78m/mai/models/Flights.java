/*
 * Wraps the list of PricingSegment entries that FareRuleReq sends under its Flights key.
 */
package com.daltador.k78m.mai.models;

import java.util.List;

public class Flights{

    private List<PricingSegment> PricingSegment;

    public void setPricingSegment(List<PricingSegment> PricingSegment){
        this.PricingSegment = PricingSegment;
    }

    public List<PricingSegment> getPricingSegment(){
        return this.PricingSegment;
    }

}
