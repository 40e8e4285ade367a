/*
 * Holds one booking's data and is the result payload of BookingDetailsResponse: identifiers and
 * status, sale currency and amounts, a time limit, lists of passengers, flight details,
 * origin-destinations, exchangeable origin-destinations, boarding pass infos and seat maps, and a
 * few flags. Gson's @SerializedName maps the JSON keys k7Passenger and details onto k7Passengers
 * and flightDetails; under Gson's default naming every other field is matched by its own name. No
 * total is computed here: the amounts are stored as given, so nothing ties totalAmount to
 * baseAmount plus taxAmount.
 */
package com.daltador.k78m.kbz.models_kbz;

import com.google.gson.annotations.SerializedName;
import com.daltador.k78m.kbz.models_kbz.seat.SeatMap;

import java.util.List;

public class BookingDetails {

    private String id;
    private String pnr;
    private String pnrStatus;
    private String refCustomer;
    private String saleCurrencyCode;
    /**
     * Amounts are doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004; round or format
     * before display or exact comparison.
     */
    private double baseAmount;
    private double taxAmount;
    private double totalAmount;
    private double discountAmount;
    private double totalDiscountedAmount;
    private double totalAmountToPay;
    private double milesAmountToPay;
    /**
     * The unit of timeLimit is not set by this class; 0 is both the Java default and what an
     * absent JSON key leaves.
     */
    private long timeLimit;
    /**
     * The explicit null matches the Java default; when a JSON key is missing, these lists stay
     * null rather than empty, so callers must null-check before iterating.
     */
    private List<K7BoardingPassInfo> boardingPassInfos = null;
    private List<SeatMap> seatMaps;
    /**
     * The JSON key is singular while the field name is plural; the field can be renamed freely,
     * but this annotation value must keep matching the payload key or the list stays null.
     */
    @SerializedName("k7Passenger")
    private List<K7Passenger> k7Passengers;
    /**
     * Filled from the JSON key details; changing this string leaves flightDetails unset.
     */
    @SerializedName("details")
    private List<K7FlightDetails> flightDetails;
    private List<OriginDestination> originDestinations = null;
    private List<ExchangeableOriginDestination> exchangeableOriginDestinations = null;
    /**
     * A boxed Boolean, unlike the primitive flags below, so it can be null when the key is absent;
     * unboxing a null in a condition throws NullPointerException.
     */
    private Boolean pendingExchange;
    /**
     * Primitive flags default to false when absent, so a missing key and an explicit false look
     * the same to callers.
     */
    private boolean missingTravellerRecordLocator;
    private boolean hideNationalityFilter;
    private boolean myanmarCitizen;

    public void setBaseAmount(double baseAmount) {
        this.baseAmount = baseAmount;
    }

    public void setBoardingPassInfos(List<K7BoardingPassInfo> boardingPassInfos) {
        this.boardingPassInfos = boardingPassInfos;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setExchangeableOriginDestinations(List<ExchangeableOriginDestination> exchangeableOriginDestinations) {
        this.exchangeableOriginDestinations = exchangeableOriginDestinations;
    }

    public void setFlightDetails(List<K7FlightDetails> flightDetails) {
        this.flightDetails = flightDetails;
    }

    public void setHideNationalityFilter(boolean hideNationalityFilter) {
        this.hideNationalityFilter = hideNationalityFilter;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setK7Passengers(List<K7Passenger> k7Passengers) {
        this.k7Passengers = k7Passengers;
    }

    public void setMilesAmountToPay(double milesAmountToPay) {
        this.milesAmountToPay = milesAmountToPay;
    }

    public void setMissingTravellerRecordLocator(boolean missingTravellerRecordLocator) {
        this.missingTravellerRecordLocator = missingTravellerRecordLocator;
    }

    public void setMyanmarCitizen(boolean myanmarCitizen) {
        this.myanmarCitizen = myanmarCitizen;
    }

    public void setOriginDestinations(List<OriginDestination> originDestinations) {
        this.originDestinations = originDestinations;
    }

    public void setPendingExchange(Boolean pendingExchange) {
        this.pendingExchange = pendingExchange;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setPnrStatus(String pnrStatus) {
        this.pnrStatus = pnrStatus;
    }

    public void setRefCustomer(String refCustomer) {
        this.refCustomer = refCustomer;
    }

    public void setSaleCurrencyCode(String saleCurrencyCode) {
        this.saleCurrencyCode = saleCurrencyCode;
    }

    public void setSeatMaps(List<SeatMap> seatMaps) {
        this.seatMaps = seatMaps;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalAmountToPay(double totalAmountToPay) {
        this.totalAmountToPay = totalAmountToPay;
    }

    public void setTotalDiscountedAmount(double totalDiscountedAmount) {
        this.totalDiscountedAmount = totalDiscountedAmount;
    }

    public String getId() {
        return id;
    }

    public String getPnr() {
        return pnr;
    }

    public String getPnrStatus() {
        return pnrStatus;
    }

    public String getRefCustomer() {
        return refCustomer;
    }

    public String getSaleCurrencyCode() {
        return saleCurrencyCode;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getTotalDiscountedAmount() {
        return totalDiscountedAmount;
    }

    public double getTotalAmountToPay() {
        return totalAmountToPay;
    }

    public double getMilesAmountToPay() {
        return milesAmountToPay;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    public List<K7Passenger> getK7Passengers() {
        return k7Passengers;
    }

    public List<K7FlightDetails> getFlightDetails() {
        return flightDetails;
    }

    public List<K7BoardingPassInfo> getBoardingPassInfos() {
        return boardingPassInfos;
    }

    public List<SeatMap> getSeatMaps() {
        return seatMaps;
    }

    public List<OriginDestination> getOriginDestinations() {
        return originDestinations;
    }

    public List<ExchangeableOriginDestination> getExchangeableOriginDestinations() {
        return exchangeableOriginDestinations;
    }

    /**
     * Returns the boxed value as stored, which may be null; compare with Boolean.TRUE.equals to
     * avoid unboxing a null.
     */
    public Boolean getPendingExchange() {
        return pendingExchange;
    }

    public boolean isMissingTravellerRecordLocator() {
        return missingTravellerRecordLocator;
    }

    public boolean isHideNationalityFilter() {
        return hideNationalityFilter;
    }

    public boolean isMyanmarCitizen() {
        return myanmarCitizen;
    }
}
