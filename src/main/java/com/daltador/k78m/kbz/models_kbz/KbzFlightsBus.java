/*
 * Holds, in one mutable object, the state of a flight flow. That covers the search request and
 * response, the prepared flight, the itinerary, booking, ticket and check-in requests and
 * responses, and exchange search and booking data. It also holds the chosen fare classes,
 * passengers, contact, and lookup data such as stations, countries, meal services and flight
 * operations. It has no logic of its own: each setter stores the reference it is given and each
 * getter returns that same reference, so any list, map or request read from it is shared with
 * whoever set it. Nothing enforces an order of calls; an object getter returns null and a flag
 * returns false until its setter runs, except the country list, which is filled when the object is
 * built.
 */
package com.daltador.k78m.kbz.models_kbz;

import com.hbb20.CCPCountry;
import com.daltador.k78m.kbz.models_ffp.InsertPNRReq;
import com.daltador.k78m.kbz.models_ffp.KbzFlightOperations;
import com.daltador.k78m.kbz.models_kbz.checkin.PrepareCheckInRequest;
import com.daltador.k78m.kbz.models_kbz.checkin.PrepareCheckInResponse;
import com.daltador.k78m.kbz.models_kbz.exchange.K7PrepareExchangeReq;
import com.daltador.k78m.kbz.models_kbz.exchange.K7SearchFlightForExchangeReq;
import com.daltador.k78m.kbz.models_kbz.exchange.K7SearchFlightForExchangeRes;
import com.daltador.k78m.kbz.models_kbz.exchange.Result;
import com.daltador.k78m.mai.models.AllMealSSRRes;
import com.daltador.k78m.mai.models.FromStationDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KbzFlightsBus {


    private SearchFlightReq searchFlightReq;
    private SearchFlightRes searchFlightRes;

    /**
     * Filled at construction by a static call to the country-picker library, so every instance
     * holds a list before any setter runs; setCcpCountries replaces this reference rather than
     * adding to it.
     */
    private List<CCPCountry> ccpCountries = CCPCountry.getLibraryMasterCountriesEnglish();
    private PrepareFlightRes prepareFlightRes;
    private ItineraryK7 itineraryK7;


    /**
     * Declared as HashMap, not Map, so setStationDtoMap and getStationDtoMap make callers pass and
     * receive that concrete type; each string key maps to a list of stations.
     */
    private HashMap<String, List<FromStationDto>> stationDtoMap;
    /**
     * These four flags default to false and are set one at a time; setting isExchange does not
     * change isPendingExchange or isBookingDetailsExchange, so callers that need a consistent
     * combination must set each flag themselves.
     */
    private boolean isExchange;
    private boolean isReturn;
    private boolean isPendingExchange;
    private Result exchangeBookingResult;
    private String exchangeBookingID;
    private boolean isBookingDetailsExchange;
    private K7SearchFlightForExchangeReq searchFlightForExchangeReq;
    private K7SearchFlightForExchangeRes searchFlightForExchangeRes;
    /**
     * Kept apart from bookingDetails below; both have the same type and storing one never touches
     * the other, so a flow can hold an earlier booking alongside the current one.
     */
    private BookingDetails oldBookingDetails;
    private List<BookingPassenger> bookingPassengers;
    private K7PrepareExchangeReq prepareExchangeReq;

    /**
     * The two fare classes are set independently; nothing ties returnFareClass to isReturn, so a
     * return fare class may remain set while isReturn is false.
     */
    private K7FareClass departFareClass;
    private K7FareClass returnFareClass;

    private List<FromStationDto> fromStationDtoList;
    private String departCityName;
    private String arriveCityName;
    private BookingDetails bookingDetails;
    private BookingContact bookingContact;

    private String currencyExchangeCode;
    private PrepareCheckInRequest prepareCheckInRequest;
    private PrepareCheckInResponse prepareCheckInResponse;
    private InsertPNRReq pnrInfo;
    /**
     * The meaning of the string keys is set by the caller; the map is stored as given, so later
     * puts made by the caller show up here too.
     */
    private Map<String, KbzFlightOperations> kbzFlightOperations;
    private List<Passenger> passengerList;
    /**
     * Named with a capital first letter, unlike the other fields; the setter below relies on that
     * case difference to assign it without this.
     */
    private AllMealSSRRes AllKbzMealSSR;
    private CreateBookingRes createBookingRes;
    private BookingDetailsRequest bookingDetailsRequest;

    private CreateTicketReq createTicketReq;
    private CreateTicketRes createTicketRes;

    /**
     * Works without this because the parameter allKbzMealSSR differs from the field AllKbzMealSSR
     * only in case, and Java names are case sensitive; giving the parameter the field's exact name
     * would turn this line into a self-assignment and leave the field null.
     */
    public void setAllKbzMealSSR(AllMealSSRRes allKbzMealSSR) {
        AllKbzMealSSR = allKbzMealSSR;
    }

    public void setArriveCityName(String arriveCityName) {
        this.arriveCityName = arriveCityName;
    }


    public void setBookingContact(BookingContact bookingContact) {
        this.bookingContact = bookingContact;
    }

    public void setBookingDetails(BookingDetails bookingDetails) {
        this.bookingDetails = bookingDetails;
    }


    public void setBookingDetailsExchange(boolean bookingDetailsExchange) {
        isBookingDetailsExchange = bookingDetailsExchange;
    }

    public void setBookingDetailsRequest(BookingDetailsRequest bookingDetailsRequest) {
        this.bookingDetailsRequest = bookingDetailsRequest;
    }

    public void setBookingPassengers(List<BookingPassenger> bookingPassengers) {
        this.bookingPassengers = bookingPassengers;
    }

    /**
     * Replaces the list filled at construction; passing null makes getCcpCountries return null
     * from then on.
     */
    public void setCcpCountries(List<CCPCountry> ccpCountries) {
        this.ccpCountries = ccpCountries;
    }

    public void setCreateBookingRes(CreateBookingRes createBookingRes) {
        this.createBookingRes = createBookingRes;
    }

    public void setCreateTicketReq(CreateTicketReq createTicketReq) {
        this.createTicketReq = createTicketReq;
    }

    public void setCreateTicketRes(CreateTicketRes createTicketRes) {
        this.createTicketRes = createTicketRes;
    }

    public void setCurrencyExchangeCode(String currencyExchangeCode) {
        this.currencyExchangeCode = currencyExchangeCode;
    }

    public void setDepartCityName(String departCityName) {
        this.departCityName = departCityName;
    }

    public void setDepartFareClass(K7FareClass departFareClass) {
        this.departFareClass = departFareClass;
    }


    /**
     * Boolean setters drop the is prefix of their fields, as setExchange does for isExchange,
     * while the matching getters keep it, as isExchange() does.
     */
    public void setExchange(boolean exchange) {
        isExchange = exchange;
    }

    public void setExchangeBookingID(String exchangeBookingID) {
        this.exchangeBookingID = exchangeBookingID;
    }

    public void setExchangeBookingResult(Result exchangeBookingResult) {
        this.exchangeBookingResult = exchangeBookingResult;
    }

    public void setFromStationDtoList(List<FromStationDto> fromStationDtoList) {
        this.fromStationDtoList = fromStationDtoList;
    }

    public void setItineraryK7(ItineraryK7 itineraryK7) {
        this.itineraryK7 = itineraryK7;
    }

    public void setKbzFlightOperations(Map<String, KbzFlightOperations> kbzFlightOperations) {
        this.kbzFlightOperations = kbzFlightOperations;
    }

    public void setOldBookingDetails(BookingDetails oldBookingDetails) {
        this.oldBookingDetails = oldBookingDetails;
    }

    public void setPassengerList(List<Passenger> passengerList) {
        this.passengerList = passengerList;
    }

    public void setPendingExchange(boolean pendingExchange) {
        isPendingExchange = pendingExchange;
    }

    public void setPnrInfo(InsertPNRReq pnrInfo) {
        this.pnrInfo = pnrInfo;
    }

    public void setPrepareCheckInRequest(PrepareCheckInRequest prepareCheckInRequest) {
        this.prepareCheckInRequest = prepareCheckInRequest;
    }

    public void setPrepareCheckInResponse(PrepareCheckInResponse prepareCheckInResponse) {
        this.prepareCheckInResponse = prepareCheckInResponse;
    }

    public void setPrepareExchangeReq(K7PrepareExchangeReq prepareExchangeReq) {
        this.prepareExchangeReq = prepareExchangeReq;
    }

    public void setPrepareFlightRes(PrepareFlightRes prepareFlightRes) {
        this.prepareFlightRes = prepareFlightRes;
    }

    /**
     * The parameter is named aReturn because return is a Java keyword and cannot be used as an
     * identifier.
     */
    public void setReturn(boolean aReturn) {
        isReturn = aReturn;
    }


    public void setReturnFareClass(K7FareClass returnFareClass) {
        this.returnFareClass = returnFareClass;
    }

    public void setSearchFlightForExchangeReq(K7SearchFlightForExchangeReq searchFlightForExchangeReq) {
        this.searchFlightForExchangeReq = searchFlightForExchangeReq;
    }

    public void setSearchFlightForExchangeRes(K7SearchFlightForExchangeRes searchFlightForExchangeRes) {
        this.searchFlightForExchangeRes = searchFlightForExchangeRes;
    }

    public void setSearchFlightReq(SearchFlightReq searchFlightReq) {
        this.searchFlightReq = searchFlightReq;
    }

    public void setSearchFlightRes(SearchFlightRes searchFlightRes) {
        this.searchFlightRes = searchFlightRes;
    }

    public void setStationDtoMap(HashMap<String, List<FromStationDto>> stationDtoMap) {
        this.stationDtoMap = stationDtoMap;
    }

    public boolean isExchange() {
        return isExchange;
    }

    public boolean isPendingExchange() {
        return isPendingExchange;
    }

    public boolean isReturn() {
        return isReturn;
    }

    public SearchFlightReq getSearchFlightReq() {
        return searchFlightReq;
    }

    public SearchFlightRes getSearchFlightRes() {
        return searchFlightRes;
    }

    public PrepareFlightRes getPrepareFlightRes() {
        return prepareFlightRes;
    }

    public Map<String, KbzFlightOperations> getKbzFlightOperations() {
        return kbzFlightOperations;
    }

    public String getExchangeBookingID() {
        return exchangeBookingID;
    }

    public boolean isBookingDetailsExchange() {
        return isBookingDetailsExchange;
    }

    public BookingContact getBookingContact() {
        return bookingContact;
    }

    public K7SearchFlightForExchangeReq getSearchFlightForExchangeReq() {
        return searchFlightForExchangeReq;
    }

    public K7SearchFlightForExchangeRes getSearchFlightForExchangeRes() {
        return searchFlightForExchangeRes;
    }

    public Result getExchangeBookingResult() {
        return exchangeBookingResult;
    }

    public String getDepartCityName() {
        return departCityName;
    }

    public String getArriveCityName() {
        return arriveCityName;
    }

    public K7FareClass getDepartFareClass() {
        return departFareClass;
    }

    public K7FareClass getReturnFareClass() {
        return returnFareClass;
    }

    public List<Passenger> getPassengerList() {
        return passengerList;
    }

    public List<BookingPassenger> getBookingPassengers() {
        return bookingPassengers;
    }

    public InsertPNRReq getPnrInfo() {
        return pnrInfo;
    }

    public AllMealSSRRes getAllKbzMealSSR() {
        return AllKbzMealSSR;
    }

    public ItineraryK7 getItineraryK7() {
        return itineraryK7;
    }

    public BookingDetailsRequest getBookingDetailsRequest() {
        return bookingDetailsRequest;
    }

    public BookingDetails getBookingDetails() {
        return bookingDetails;
    }

    public BookingDetails getOldBookingDetails() {
        return oldBookingDetails;
    }

    public CreateBookingRes getCreateBookingRes() {
        return createBookingRes;
    }

    public CreateTicketRes getCreateTicketRes() {
        return createTicketRes;
    }

    public CreateTicketReq getCreateTicketReq() {
        return createTicketReq;
    }

    public PrepareCheckInRequest getPrepareCheckInRequest() {
        return prepareCheckInRequest;
    }

    public PrepareCheckInResponse getPrepareCheckInResponse() {
        return prepareCheckInResponse;
    }

    public K7PrepareExchangeReq getPrepareExchangeReq() {
        return prepareExchangeReq;
    }

    /**
     * Returns the stored map itself, so changes made through the returned reference alter what
     * every later caller sees.
     */
    public HashMap<String, List<FromStationDto>> getStationDtoMap() {
        return stationDtoMap;
    }

    public List<FromStationDto> getFromStationDtoList() {
        return fromStationDtoList;
    }

    public String getCurrencyExchangeCode() {
        return currencyExchangeCode;
    }

    public List<CCPCountry> getCcpCountries() {
        return ccpCountries;
    }
}
