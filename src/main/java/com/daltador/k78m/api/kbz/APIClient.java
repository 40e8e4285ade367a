/*
 * Static entry points that each start one request against the booking backend. Every method takes
 * the shared service from RestClient.KBZ(), builds a Retrofit Call for one endpoint declared in
 * APIService, and passes it to enqueue with a new APICallback. Nothing is returned to the caller,
 * so a reply or failure reaches the rest of the app only through what APICallback does with it.
 * The methods keep no state of their own; the lazily created RestClient instance is the only thing
 * they share. Successive calls are not ordered here, so sequencing steps such as prepare followed
 * by create is up to code that reacts to the replies.
 */
package com.daltador.k78m.api.kbz;

import com.daltador.k78m.api.APICallback;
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

public class APIClient {

    private static final String TAG = APIClient.class.getSimpleName();

    public static void CityList() {
        Call<K7PreBookingRes> call = RestClient.KBZ().getApiService().cityList();
        // enqueue returns at once and runs the request off the calling thread. The diamond infers
        // APICallback<K7PreBookingRes> from the Call's type, so if a service method's return type
        // changes, the callback's type follows it in every method here.
        call.enqueue(new APICallback<>());
    }

    public static void SearchFlight(SearchFlightReq request) {
        // A Retrofit Call can be enqueued only once, so each invocation builds a fresh one;
        // calling SearchFlight twice sends two independent requests with no de-duplication or
        // cancelling of the earlier one.
        Call<SearchFlightRes> call = RestClient.KBZ().getApiService().searchFlight(request);
        call.enqueue(new APICallback<>());
    }

    public static void PrepareFlight(String tripType, String depDate,
                                     String srcAirport, String desAirport, String promocode) {
        // The five strings go out as form fields rather than JSON, in the order the service method
        // declares them; a null argument leaves that field out of the body instead of sending it
        // empty.
        Call<PrepareFlightRes> call = RestClient.KBZ().getApiService()
                .prepareFlight(tripType, depDate, srcAirport, desAirport, promocode);
        call.enqueue(new APICallback<>());
    }

    public static void PrepareModifyBooking(PrepareModifyBookingReq request) {
        Call<PrepareModifyBookingRes> call = RestClient.KBZ().getApiService()
                .prepareModifyBooking(request);
        call.enqueue(new APICallback<>());
    }

    public static void ModifyBooking(ModifyBookingReq request) {
        Call<ModifyBookingRes> call = RestClient.KBZ().getApiService().modifyBooking(request);
        call.enqueue(new APICallback<>());
    }

    public static void CreateBooking(PrepareFlightResult request) {
        // The body type is PrepareFlightResult, not a dedicated request class; whatever object is
        // passed is serialized whole by the Gson converter set up in RestClient.
        Call<CreateBookingRes> call = RestClient.KBZ().getApiService().createBooking(request);
        call.enqueue(new APICallback<>());
    }

    public static void CreateTicket(CreateTicketReq request) {
        // Shares its request and response types with CreateTicketForExchange; only the service
        // method, and so the path, differs, so calling the wrong one posts an identical body to
        // the other endpoint.
        Call<CreateTicketRes> call = RestClient.KBZ().getApiService().createTicket(request);
        call.enqueue(new APICallback<>());
    }

    public static void LoadBooking(LoadBookingReq request) {
        Call<LoadBookingRes> call = RestClient.KBZ().getApiService().loadBooking(request);
        call.enqueue(new APICallback<>());
    }

    // Search My Bookings (list)
    public static void SearchBookings(BookingRequest request) {
        Call<BookingResponse> call = RestClient.KBZ().getApiService().searchBookings(request);
        call.enqueue(new APICallback<>());
    }

    // Load Booking details
    public static void LoadBookingDetails(BookingDetailsRequest request) {
        Call<BookingDetailsResponse> call = RestClient.KBZ().getApiService().loadBookingDetails(request);
        call.enqueue(new APICallback<>());
    }

    // Prepare Check-In
    public static void PrepareCheckIn(PrepareCheckInRequest request) {
        Call<PrepareCheckInResponse> call = RestClient.KBZ().getApiService().prepareCheckIn(request);
        call.enqueue(new APICallback<>());
    }

    // Submit Check-In
    public static void CheckIn(CheckInRequest request) {
        Call<CheckInResponse> call = RestClient.KBZ().getApiService().checkIn(request);
        call.enqueue(new APICallback<>());
    }

    // ─── Exchange APIs ───────────────────────────────────────────────────────

    public static void CancelPendingExchange(CancelPendingExchangeReq request) {
        // Same pattern as the booking calls above: the request object is posted as JSON and the
        // typed reply is delivered only to the new APICallback.
        Call<CancelPendingExchangeRes> call = RestClient.KBZ().getApiService()
                .cancelPendingExchange(request);
        call.enqueue(new APICallback<>());
    }

    public static void SearchFlightForExchange(K7SearchFlightForExchangeReq request) {
        Call<K7SearchFlightForExchangeRes> call = RestClient.KBZ().getApiService()
                .searchFlightForExchange(request);
        call.enqueue(new APICallback<>());
    }

    public static void PrepareExchange(K7PrepareExchangeReq request) {
        Call<K7PrepareExchangeRes> call = RestClient.KBZ().getApiService()
                .prepareExchange(request);
        call.enqueue(new APICallback<>());
    }

    public static void CreateTicketForExchange(CreateTicketReq request) {
        // Uses createTicketForExchange, not createTicket, even though both take a CreateTicketReq.
        Call<CreateTicketRes> call = RestClient.KBZ().getApiService()
                .createTicketForExchange(request);
        call.enqueue(new APICallback<>());
    }
}
