/*
 * Holds the working state of one flight session in a single mutable object. This covers station
 * lists and route schedules, the availability and pricing requests and replies, the chosen trip
 * and fare, and the booking reply, contact and passengers. It also holds booking details, meal
 * SSRs, check-in data, and the date-change request, reply, passengers and PNR details. Every field
 * is written only through its setter and read through its getter, with no validation, copying or
 * reset. Readers therefore see null, false or zero for anything not yet set, and see any later
 * changes made through a returned list or map.
 */
package com.daltador.k78m.mai.models;

import com.daltador.k78m.kbz.models_kbz.BookingContact;
import com.daltador.k78m.kbz.models_kbz.BookingPassenger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaiFlightBus {
    private List<FromStationDto> fromStationDtoList;
    /**
     * Same map type as LoadMaiFlightOperationsRes.getOperationFlights, so that reply's map can be
     * stored here as is.
     */
    private Map<String, MaiFlightOperations> maiFlightOperations;
    /**
     * Declared as HashMap rather than Map, so the setter accepts only a HashMap or subclass and
     * the getter exposes HashMap methods.
     */
    private HashMap<String, List<FromStationDto>> stationDtoMap;

    private AvailableFlightReq availableFlightReq ;
    private AvailableFlightRes availableFlightRes ;

    private PricingItineraryReq pricingItineraryReq;
    private PricingItineraryRes pricingItineraryResponse;

    private Trip selectedTrip;
    /**
     * Kept alongside selectedFareIndex; nothing here keeps the two consistent, so a caller that
     * changes one must update the other itself.
     */
    private PaxFare selectedFareClass;

    private BookingResponse bookingResponse;
    /**
     * Request and reply for booking details are held side by side; setting one does not clear or
     * refresh the other.
     */
    private MaiBookingDetailReq bookingDetailsRequest;
    private MaiBookingDetailRes bookingDetail;
    /**
     * BookingContact and BookingPassenger come from the kbz models package, so this holder mixes
     * types from both packages.
     */
    private BookingContact bookingContact;
    private List<BookingPassenger> bookingPassengers;

    /**
     * Capitalized field, so its setter assigns without this; the bean property is still
     * allMaiMealSSR via getAllMaiMealSSR.
     */
    private AllMealSSRRes AllMaiMealSSR;

    /**
     * Raw check-in reply and a separate list of CheckInInformation; neither is derived from the
     * other inside this class.
     */
    private MaiCheckinDataRes checkInData;
    private List<CheckInInformation> checkInInformations;

    /**
     * Named with an is prefix but exposed as setFfpPayment and isFfpPayment, so bean-based tools
     * see a property named ffpPayment; it is false until set.
     */
    private boolean isFfpPayment;

    /**
     * A primitive int that starts at 0, so an unset index cannot be told apart from an explicit
     * choice of the first fare.
     */
    private  int selectedFareIndex;

    /**
     * Capital first letter keeps it distinct from the setter's parameter, which is why
     * setDateChangePaymentID assigns without this.
     */
    private String DateChangePaymentID;

    private DateChangeAvailablityReq dateChangeAvailablityReq;

    private List<DateChangePassengerInformation> dateChangePassengers;

    /**
     * Same element type as MaiBookingDetailRes.getPnrDetails, so a booking-detail reply's list can
     * be kept here for the date-change flow.
     */
    private List<PnrDetails> dateChangePNRDetails;
    private DateChangeRes dateChangeRes;
    private DateChangeReq dateChangeReq;
    /**
     * Like isFfpPayment, exposed as the bookingDetailsExchange property and false until set.
     */
    private boolean isBookingDetailsExchange;

    public void setAllMaiMealSSR(AllMealSSRRes allMaiMealSSR) {
        AllMaiMealSSR = allMaiMealSSR;
    }

    public void setAvailableFlightReq(AvailableFlightReq availableFlightReq) {
        this.availableFlightReq = availableFlightReq;
    }

    public void setAvailableFlightRes(AvailableFlightRes availableFlightRes) {
        this.availableFlightRes = availableFlightRes;
    }

    public void setBookingContact(BookingContact bookingContact) {
        this.bookingContact = bookingContact;
    }

    public void setBookingDetail(MaiBookingDetailRes bookingDetail) {
        this.bookingDetail = bookingDetail;
    }

    public void setBookingDetailsExchange(boolean bookingDetailsExchange) {
        this.isBookingDetailsExchange = bookingDetailsExchange;
    }

    public void setBookingDetailsRequest(MaiBookingDetailReq bookingDetailsRequest) {
        this.bookingDetailsRequest = bookingDetailsRequest;
    }

    public void setBookingPassengers(List<BookingPassenger> bookingPassengers) {
        this.bookingPassengers = bookingPassengers;
    }

    public void setBookingResponse(BookingResponse bookingResponse) {
        this.bookingResponse = bookingResponse;
    }

    public void setCheckInData(MaiCheckinDataRes checkInData) {
        this.checkInData = checkInData;
    }

    public void setCheckInInformations(List<CheckInInformation> checkInInformations) {
        this.checkInInformations = checkInInformations;
    }

    public void setDateChangeAvailablityReq(DateChangeAvailablityReq dateChangeAvailablityReq) {
        this.dateChangeAvailablityReq = dateChangeAvailablityReq;
    }

    public void setDateChangePNRDetails(List<PnrDetails> dateChangePNRDetails) {
        this.dateChangePNRDetails = dateChangePNRDetails;
    }

    public void setDateChangePassengers(List<DateChangePassengerInformation> dateChangePassengers) {
        this.dateChangePassengers = dateChangePassengers;
    }

    public void setDateChangePaymentID(String dateChangePaymentID) {
        DateChangePaymentID = dateChangePaymentID;
    }

    public void setDateChangeReq(DateChangeReq dateChangeReq) {
        this.dateChangeReq = dateChangeReq;
    }

    public void setDateChangeRes(DateChangeRes dateChangeRes) {
        this.dateChangeRes = dateChangeRes;
    }

    public void setFfpPayment(boolean ffpPayment) {
        isFfpPayment = ffpPayment;
    }

    public void setFromStationDtoList(List<FromStationDto> fromStationDtoList) {
        this.fromStationDtoList = fromStationDtoList;
    }

    public void setMaiFlightOperations(Map<String, MaiFlightOperations> maiFlightOperations) {
        this.maiFlightOperations = maiFlightOperations;
    }

    public void setPricingItineraryReq(PricingItineraryReq pricingItineraryReq) {
        this.pricingItineraryReq = pricingItineraryReq;
    }

    public void setPricingItineraryResponse(PricingItineraryRes pricingItineraryResponse) {
        this.pricingItineraryResponse = pricingItineraryResponse;
    }

    public void setSelectedFareClass(PaxFare selectedFareClass) {
        this.selectedFareClass = selectedFareClass;
    }

    public void setSelectedFareIndex(int selectedFareIndex) {
        this.selectedFareIndex = selectedFareIndex;
    }

    public void setSelectedTrip(Trip selectedTrip) {
        this.selectedTrip = selectedTrip;
    }

    public void setStationDtoMap(HashMap<String, List<FromStationDto>> stationDtoMap) {
        this.stationDtoMap = stationDtoMap;
    }

    public HashMap<String, List<FromStationDto>> getStationDtoMap() {
        return stationDtoMap;
    }

    public Map<String, MaiFlightOperations> getMaiFlightOperations() {
        return maiFlightOperations;
    }

    public List<FromStationDto> getFromStationDtoList() {
        return fromStationDtoList;
    }

    public DateChangeAvailablityReq getDateChangeAvailablityReq() {
        return dateChangeAvailablityReq;
    }

    public List<DateChangePassengerInformation> getDateChangePassengers() {
        return dateChangePassengers;
    }

    public List<PnrDetails> getDateChangePNRDetails() {
        return dateChangePNRDetails;
    }

    public DateChangeRes getDateChangeRes() {
        return dateChangeRes;
    }

    public DateChangeReq getDateChangeReq() {
        return dateChangeReq;
    }

    public String getDateChangePaymentID() {
        return DateChangePaymentID;
    }

    public AvailableFlightReq getAvailableFlightReq() {
        return availableFlightReq;
    }

    public AvailableFlightRes getAvailableFlightRes() {
        return availableFlightRes;
    }

    public PricingItineraryReq getPricingItineraryReq() {
        return pricingItineraryReq;
    }

    public Trip getSelectedTrip() {
        return selectedTrip;
    }

    public PaxFare getSelectedFareClass() {
        return selectedFareClass;
    }

    public BookingResponse getBookingResponse() {
        return bookingResponse;
    }

    public MaiBookingDetailReq getBookingDetailsRequest() {
        return bookingDetailsRequest;
    }

    public MaiBookingDetailRes getBookingDetail() {
        return bookingDetail;
    }

    public BookingContact getBookingContact() {
        return bookingContact;
    }

    public List<BookingPassenger> getBookingPassengers() {
        return bookingPassengers;
    }

    public AllMealSSRRes getAllMaiMealSSR() {
        return AllMaiMealSSR;
    }

    public MaiCheckinDataRes getCheckInData() {
        return checkInData;
    }

    public List<CheckInInformation> getCheckInInformations() {
        return checkInInformations;
    }

    public boolean isFfpPayment() {
        return isFfpPayment;
    }

    public PricingItineraryRes getPricingItineraryResponse() {
        return pricingItineraryResponse;
    }

    public int getSelectedFareIndex() {
        return selectedFareIndex;
    }

    public boolean isBookingDetailsExchange() {
        return isBookingDetailsExchange;
    }
}
