/*
 * Per-passenger detail reply built on GenericRes. Gson maps capitalized keys onto the airline PNR,
 * ticket number, PaxFare fare details, PaxSSR list, frequent flyer number and Taxis list. Fields
 * not in the JSON stay null, so both list getters may return null rather than an empty list.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;
import com.daltador.k78m.kbz.models_kbz.GenericRes;

import java.util.List;

public class PassengerDetailResponse extends GenericRes {

    @SerializedName("AirlinePnr")
    private String airlinePnr;

    @SerializedName("TicketNo")
    private String ticketNo;

    /**
     * Same PaxFare type that MaiFlightBus keeps as the selected fare class, so an object from here
     * can be stored there directly.
     */
    @SerializedName("FareDetails")
    private PaxFare fareDetails;

    @SerializedName("SSRInfo")
    private List<PaxSSR> ssrInfo;

    @SerializedName("FrequentFlyerNo")
    private String frequentFlyerNo;

    @SerializedName("Taxes")
    private List<Taxis> taxes;

    public void setAirlinePnr(String airlinePnr) {
        this.airlinePnr = airlinePnr;
    }

    public void setFareDetails(PaxFare fareDetails) {
        this.fareDetails = fareDetails;
    }

    public void setFrequentFlyerNo(String frequentFlyerNo) {
        this.frequentFlyerNo = frequentFlyerNo;
    }

    public void setSsrInfo(List<PaxSSR> ssrInfo) {
        this.ssrInfo = ssrInfo;
    }

    public void setTaxes(List<Taxis> taxes) {
        this.taxes = taxes;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getAirlinePnr() {
        return airlinePnr;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public PaxFare getFareDetails() {
        return fareDetails;
    }

    public List<PaxSSR> getSsrInfo() {
        return ssrInfo;
    }

    public String getFrequentFlyerNo() {
        return frequentFlyerNo;
    }

    public List<Taxis> getTaxes() {
        return taxes;
    }
}
