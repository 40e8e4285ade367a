/*
 * Declares the Retrofit interface whose methods each map one request model to a POST on a relative
 * endpoint path and return an unexecuted Call for the matching response model. Paths resolve
 * against the base URL of whichever Retrofit instance creates the service, and bodies are
 * serialized by that instance's Gson converter. RestClient creates it in two places: the cached
 * main service, with a custom client and upper camel case naming, and a one-off instance built for
 * each token refresh.
 */
package com.daltador.k78m.api.mai;

import com.daltador.k78m.mai.models.AirPortCitiesRes;
import com.daltador.k78m.mai.models.AuthenticationReq;
import com.daltador.k78m.mai.models.AuthenticationRes;
import com.daltador.k78m.mai.models.AvailableFlightReq;
import com.daltador.k78m.mai.models.AvailableFlightRes;
import com.daltador.k78m.mai.models.BookingRequest;
import com.daltador.k78m.mai.models.BookingResponse;
import com.daltador.k78m.mai.models.CheckInReq;
import com.daltador.k78m.mai.models.CheckInRes;
import com.daltador.k78m.mai.models.CurrencyRes;
import com.daltador.k78m.mai.models.DateChangeAvailablityReq;
import com.daltador.k78m.mai.models.DateChangeConfirmReq;
import com.daltador.k78m.mai.models.DateChangeConfirmRes;
import com.daltador.k78m.mai.models.DateChangeReq;
import com.daltador.k78m.mai.models.DateChangeRes;
import com.daltador.k78m.mai.models.FareRuleReq;
import com.daltador.k78m.mai.models.FareRuleRes;
import com.daltador.k78m.mai.models.GenericRequest;
import com.daltador.k78m.mai.models.MaiBookingDetailReq;
import com.daltador.k78m.mai.models.MaiBookingDetailRes;
import com.daltador.k78m.mai.models.MaiCheckInDataReq;
import com.daltador.k78m.mai.models.MaiCheckinDataRes;
import com.daltador.k78m.mai.models.PricingItineraryReq;
import com.daltador.k78m.mai.models.PricingItineraryRes;
import com.daltador.k78m.mai.models.SendMailReq;
import com.daltador.k78m.mai.models.SendMailRes;
import com.daltador.k78m.mai.models.TicketRequest;
import com.daltador.k78m.mai.models.TicketResponse;
import com.daltador.k78m.mai.models.ViewCheckinDetailReq;
import com.daltador.k78m.mai.models.ViewCheckinDetailRes;
import com.daltador.k78m.mai.models.seat.SeatMapRequest;
import com.daltador.k78m.mai.models.seat.SeatMapResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Interface fields are implicitly public, static and final whether or not the public modifier is
 * written, so every path below is a compile-time constant, which Retrofit annotation values
 * require.
 */
public interface APIService {
    /**
     * No path has a leading slash, so Retrofit appends it to the base URL's path; with a base
     * ending in AWS.svc/, getAuthentication posts to AWS.svc/getAuthentication.
     */
    String MAI_GET_AUTHENTICATION = "getAuthentication";
    String GET_AIRPORT_CITIES = "getairportcities";
    public String GET_AVAILABILITY = "getavailability";
    public String MAI_PRICE_ITINERARY = "PriceItinerary";
    public String BOOK = "AirBook";
    public String MAI_GET_CURRENCY = "getcurrency";
    public String TICKET= "AirTicket";
    public String BOOKING_DETAIL= "Getpnrdetails";
    public String CHECKIN_DATA= "CheckinData";
    public String VIEW_CHECKIN_DETAIL= "ViewCheckinDetails";
    public String SEAT_MAP= "GetSeatMap";
    public String CHECKIN= "WebCheckin";
    public String SEND_MAIL= "SendMail";
    public String FARE_RULE= "FareRule";
    public String DATE_CHANGE_AVAILABILITY= "RescheduleAvailability";
    public String DATE_CHANGE= "DateChange";
    public String DATE_CHANGE_CONFIRM= "DateChangeConfirmation";


    /**
     * RestClient.refreshToken calls this on its own Retrofit instance, which lacks the
     * client-agent header interceptor, the custom timeouts and the upper camel case naming.
     */
    @POST(APIService.MAI_GET_AUTHENTICATION)
    Call<AuthenticationRes> getAuthentication(@Body AuthenticationReq Body);

    /**
     * Airport cities and currencies both take a GenericRequest carrying only the token.
     */
    @POST(APIService.GET_AIRPORT_CITIES)
    Call<AirPortCitiesRes> getAirportCities(@Body GenericRequest Body);

    @POST(APIService.GET_AVAILABILITY)
    Call<AvailableFlightRes> getAvailableFlights(@Body AvailableFlightReq Body);

    @POST(APIService.MAI_PRICE_ITINERARY)
    Call<PricingItineraryRes> getPricingItinerary(@Body PricingItineraryReq Body);

    @POST(APIService.BOOK)
    Call<BookingResponse> createBooking(@Body BookingRequest Body);

    @POST(APIService.MAI_GET_CURRENCY)
    Call<CurrencyRes> getCurrencies(@Body GenericRequest Body);

    @POST(APIService.TICKET)
    Call<TicketResponse> getTicket(@Body TicketRequest Body);

    @POST(APIService.BOOKING_DETAIL)
    Call<MaiBookingDetailRes> getBookingDetail(@Body MaiBookingDetailReq Body);

    @POST(APIService.CHECKIN_DATA)
    Call<MaiCheckinDataRes> getCheckinData(@Body MaiCheckInDataReq Body);

    @POST(APIService.VIEW_CHECKIN_DETAIL)
    Call<ViewCheckinDetailRes> viewCheckinDetail(@Body ViewCheckinDetailReq Body);

    @POST(APIService.SEAT_MAP)
    Call<SeatMapResponse> getSeatMap(@Body SeatMapRequest Body);

    @POST(APIService.CHECKIN)
    Call<CheckInRes> Checkin(@Body CheckInReq Body);

    @POST(APIService.SEND_MAIL)
    Call<SendMailRes> sendMail(@Body SendMailReq Body);

    @POST(APIService.FARE_RULE)
    Call<FareRuleRes> FareRule(@Body FareRuleReq Body);

    /**
     * Reuses AvailableFlightRes as its response type, so a rescheduling search is parsed exactly
     * like a normal availability search.
     */
    @POST(APIService.DATE_CHANGE_AVAILABILITY)
    Call<AvailableFlightRes> dateChangeAvailability(@Body DateChangeAvailablityReq Body);

    @POST(APIService.DATE_CHANGE)
    Call<DateChangeRes> dateChange(@Body DateChangeReq Body);

    /**
     * A Retrofit Call runs only once; APIClient enqueues each one immediately, so a retry needs a
     * new call or Call.clone().
     */
    @POST(APIService.DATE_CHANGE_CONFIRM)
    Call<DateChangeConfirmRes> dateChangeConfirm(@Body DateChangeConfirmReq Body);

}
