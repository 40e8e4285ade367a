/*
 * Describes one exchangeable origin-destination: its order number, the itinerary reference string
 * and the EtTicketFareTarget entries that name fares and their coupon orders.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.util.List;

public class ExchangeableOriginDestination {

    private List<EtTicketFareTarget> etTicketFareTargets;
    private String refItinerary;
    /**
     * Boxed Integer, so the getter returns null when the order was never set. Unboxing that null
     * into an int throws NullPointerException.
     */
    private Integer originDestinationOrder;

    public void setEtTicketFareTargets(List<EtTicketFareTarget> etTicketFareTargets) {
        this.etTicketFareTargets = etTicketFareTargets;
    }

    public void setOriginDestinationOrder(Integer originDestinationOrder) {
        this.originDestinationOrder = originDestinationOrder;
    }

    public void setRefItinerary(String refItinerary) {
        this.refItinerary = refItinerary;
    }

    public List<EtTicketFareTarget> getEtTicketFareTargets() {
        return etTicketFareTargets;
    }

    public String getRefItinerary() {
        return refItinerary;
    }

    public Integer getOriginDestinationOrder() {
        return originDestinationOrder;
    }
}
