/*
 * Declares the backend endpoints as a Retrofit interface: string constants hold relative paths,
 * and each annotated method binds one path to an HTTP verb, a request shape and a reply type.
 * RestClient turns the interface into a working implementation backed by its OkHttp client and
 * Gson converter. The city list is a GET with no parameters, and prepareFlight posts form fields.
 * Every other method posts one object as a JSON body.
 */
package com.daltador.k78m.api.kbz;

import com.daltador.k78m.kbz.models_kbz.BookingDetailsRequest;
import com.daltador.k78m.kbz.models_kbz.BookingDetailsResponse;
import com.daltador.k78m.kbz.models_kbz.BookingRequest;
import com.daltador.k78m.kbz.models_kbz.BookingResponse;
import com.daltador.k78m.kbz.models_kbz.CreateBookingRes;
import com.daltador.k78m.kbz.models_kbz.CreateTicketReq;
import com.daltador.k78m.kbz.models_kbz.CreateTicketRes;
import com.daltador.k78m.kbz.models_kbz.K7PreBookingRes;
import com.daltador.k78m.kbz.models_kbz.LoadBookingReq;
import com.daltador.k78m.kbz.models_kbz.LoadBookingRes;
import com.daltador.k78m.kbz.models_kbz.ModifyBookingReq;
import com.daltador.k78m.kbz.models_kbz.ModifyBookingRes;
import com.daltador.k78m.kbz.models_kbz.PrepareFlightRes;
import com.daltador.k78m.kbz.models_kbz.PrepareFlightResult;
import com.daltador.k78m.kbz.models_kbz.PrepareModifyBookingReq;
import com.daltador.k78m.kbz.models_kbz.PrepareModifyBookingRes;
import com.daltador.k78m.kbz.models_kbz.SearchFlightReq;
import com.daltador.k78m.kbz.models_kbz.SearchFlightRes;
import com.daltador.k78m.kbz.models_kbz.checkin.CheckInRequest;
import com.daltador.k78m.kbz.models_kbz.checkin.CheckInResponse;
import com.daltador.k78m.kbz.models_kbz.checkin.PrepareCheckInRequest;
import com.daltador.k78m.kbz.models_kbz.checkin.PrepareCheckInResponse;
import com.daltador.k78m.kbz.models_kbz.exchange.CancelPendingExchangeReq;
import com.daltador.k78m.kbz.models_kbz.exchange.CancelPendingExchangeRes;
import com.daltador.k78m.kbz.models_kbz.exchange.K7PrepareExchangeReq;
import com.daltador.k78m.kbz.models_kbz.exchange.K7PrepareExchangeRes;
import com.daltador.k78m.kbz.models_kbz.exchange.K7SearchFlightForExchangeReq;
import com.daltador.k78m.kbz.models_kbz.exchange.K7SearchFlightForExchangeRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface APIService {

    /**
     * Paths have no leading slash, so Retrofit resolves them beneath the base URL's own path
     * segment; adding a leading slash would resolve from the host root and drop that segment.
     */
    String PRE_BOOKING_INFO = "api/k7/airport/pre-booking-info";
    String SEARCH_FLIGHT = "api/k7/airport/b001a100";
    String PREPARE_FLIGHT = "api/k7/airport/b001a101";
    String CREATE_BOOKING = "api/k7/airport/create-booking";
    String CREATE_TICKET = "api/k7/airport/create-ticket";
    String LOAD_BOOKING = "api/k7/airport/load-booking";
    String PREPARE_MODIFY_BOOKING = "api/k7/airport/prepare-mod-booking";
    String MODIFY_BOOKING = "api/k7/airport/mod-booking";
    String SEARCH_BOOKINGS = "api/k7/airport/search-booking";
    String LOAD_BOOKING_DETAILS = "api/k7/airport/load-booking-details";
    String PREPARE_CHECK_IN = "api/k7/airport/prepare-checkin";
    String CHECK_IN = "api/k7/airport/checkin";

    String CANCEL_PENDING_EXCHANGE = "api/k7/airport/cancel-pending-exchange";
    String SEARCH_FOR_EXCHANGE = "api/k7/airport/search-for-exchange";
    String PREPARE_EXCHANGE = "api/k7/airport/prepare-exchange";
    String CREATE_TICKET_FOR_EXCHANGE = "api/k7/airport/create-ticket-exchange";

    // Mobile APIs
    String SEARCH_MEMBER_POINTS = "api/searchMemberPoint";
    String GET_FFP_EXCHANGE_RATE = "api/getFfpExchangeRate";
    String GET_POINT_TRANSACTIONS = "api/searchTransactionList";
    String GET_EARNED_POINTS = "api/memberFlownRecordList";


    /**
     * A GET carries no body, so cityList takes no arguments and the whole result comes back as one
     * K7PreBookingRes.
     */
    @GET(PRE_BOOKING_INFO)
    Call<K7PreBookingRes> cityList();

    @POST(SEARCH_FLIGHT)
    Call<SearchFlightRes> searchFlight(@Body SearchFlightReq request);

    @FormUrlEncoded
    @POST(PREPARE_FLIGHT)
    Call<PrepareFlightRes> prepareFlight(@Field("id") String tripType,
                                         @Field("iti-num") String depDate,
                                         @Field("source-code") String srcAirport,
                                         @Field("destination-code") String dstAirport,
                                         @Field("promo-code") String pCode);
    @POST(CREATE_BOOKING)
    Call<CreateBookingRes> createBooking(@Body PrepareFlightResult request);

    @POST(CREATE_TICKET)
    Call<CreateTicketRes> createTicket(@Body CreateTicketReq request);

    @POST(LOAD_BOOKING)
    Call<LoadBookingRes> loadBooking(@Body LoadBookingReq request);

    @POST(PREPARE_MODIFY_BOOKING)
    Call<PrepareModifyBookingRes> prepareModifyBooking(@Body PrepareModifyBookingReq request);

    @POST(MODIFY_BOOKING)
    Call<ModifyBookingRes> modifyBooking(@Body ModifyBookingReq request);

    @POST(SEARCH_BOOKINGS)
    Call<BookingResponse> searchBookings(@Body BookingRequest body);

    @POST(LOAD_BOOKING_DETAILS)
    Call<BookingDetailsResponse> loadBookingDetails(@Body BookingDetailsRequest body);

    @POST(PREPARE_CHECK_IN)
    Call<PrepareCheckInResponse> prepareCheckIn(@Body PrepareCheckInRequest body);

    @POST(CHECK_IN)
    Call<CheckInResponse> checkIn(@Body CheckInRequest body);

    @POST(CANCEL_PENDING_EXCHANGE)
    Call<CancelPendingExchangeRes> cancelPendingExchange(@Body CancelPendingExchangeReq body);

    @POST(SEARCH_FOR_EXCHANGE)
    Call<K7SearchFlightForExchangeRes> searchFlightForExchange(@Body K7SearchFlightForExchangeReq body);

    @POST(PREPARE_EXCHANGE)
    Call<K7PrepareExchangeRes> prepareExchange(@Body K7PrepareExchangeReq body);

    /**
     * Shares CreateTicketReq and CreateTicketRes with createTicket; only the path tells the two
     * endpoints apart.
     */
    @POST(CREATE_TICKET_FOR_EXCHANGE)
    Call<CreateTicketRes> createTicketForExchange(@Body CreateTicketReq body);
}
