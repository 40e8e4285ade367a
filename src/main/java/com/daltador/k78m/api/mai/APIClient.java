/*
 * Wraps each remote operation in a static call that stamps the request with the current security
 * token from RestClient and sends it asynchronously through the shared Retrofit service. Every
 * method follows the same two steps: it obtains the token, then enqueues the call with a fresh
 * APICallback. None of them returns a result or blocks the calling thread. Each token lookup
 * advances RestClient's refresh countdown, so every call made here counts toward the next token
 * refresh.
 */
package com.daltador.k78m.api.mai;

import com.daltador.k78m.api.APICallback;
import com.daltador.k78m.mai.models.AvailableFlightReq;
import com.daltador.k78m.mai.models.BookingRequest;
import com.daltador.k78m.mai.models.CheckInReq;
import com.daltador.k78m.mai.models.DateChangeAvailablityReq;
import com.daltador.k78m.mai.models.DateChangeConfirmReq;
import com.daltador.k78m.mai.models.DateChangeReq;
import com.daltador.k78m.mai.models.FareRuleReq;
import com.daltador.k78m.mai.models.GenericRequest;
import com.daltador.k78m.mai.models.MaiBookingDetailReq;
import com.daltador.k78m.mai.models.MaiCheckInDataReq;
import com.daltador.k78m.mai.models.PricingItineraryReq;
import com.daltador.k78m.mai.models.SendMailReq;
import com.daltador.k78m.mai.models.TicketRequest;
import com.daltador.k78m.mai.models.ViewCheckinDetailReq;
import com.daltador.k78m.mai.models.seat.SeatMapRequest;

/**
 * Holds no state of its own; the service instance and the token both live in RestClient.
 */
public class APIClient {
    /**
     * Builds a GenericRequest from the token alone, since this operation takes no other input;
     * GetCurrencies follows the same pattern.
     */
    public static void GetAirPortCities(){
        GenericRequest rq = new GenericRequest(RestClient.getAuthToken());
        RestClient.getMaiService().getAirportCities(rq).enqueue(new APICallback<>());
    }

    /**
     * Mutates the caller's request in place, so any security token the caller had already set is
     * overwritten before sending.
     */
    public static void GetAvailableFlights(AvailableFlightReq rq){
        rq.setSecurityToken(RestClient.getAuthToken());
        RestClient.getMaiService().getAvailableFlights(rq).enqueue(new APICallback<>());
    }

    public static void GetPricingItinerary(PricingItineraryReq rq){
        rq.setSecurityToken(RestClient.getAuthToken());
        RestClient.getMaiService().getPricingItinerary(rq).enqueue(new APICallback<>());
    }

    public static void createBooking(BookingRequest rq){
        rq.setSecurityToken(RestClient.getAuthToken());
        RestClient.getMaiService().createBooking(rq).enqueue(new APICallback<>());
    }

    public static void GetCurrencies(){
        GenericRequest rq = new GenericRequest(RestClient.getAuthToken());
        RestClient.getMaiService().getCurrencies(rq).enqueue(new APICallback<>());
    }
    public static void getTicket(TicketRequest rq){
        rq.setSecurityToken(RestClient.getAuthToken());
        RestClient.getMaiService().getTicket(rq).enqueue(new APICallback<>());
    }
    public static void getBookingDetail(MaiBookingDetailReq rq){
        rq.setSecurityToken(RestClient.getAuthToken());
        RestClient.getMaiService().getBookingDetail(rq).enqueue(new APICallback<>());
    }
    public static void getCheckinData(MaiCheckInDataReq rq){
        rq.setSecurityToken(RestClient.getAuthToken());
        RestClient.getMaiService().getCheckinData(rq).enqueue(new APICallback<>());
    }
    public static void viewCheckinDetail(ViewCheckinDetailReq rq){
        rq.setSecurityToken(RestClient.getAuthToken());
        RestClient.getMaiService().viewCheckinDetail(rq).enqueue(new APICallback<>());
    }
    /**
     * Forces the request type to C before sending, overwriting whatever the caller supplied; this
     * is the only method here that sets a field other than the token.
     */
    public static void getSeatMap(SeatMapRequest rq){
        rq.setRequestType("C");
        rq.setSecurityToken(RestClient.getAuthToken());
        RestClient.getMaiService().getSeatMap(rq).enqueue(new APICallback<>());
    }
    public static void CheckIn(CheckInReq rq){
        rq.setSecurityToken(RestClient.getAuthToken());
        RestClient.getMaiService().Checkin(rq).enqueue(new APICallback<>());
    }
    public static void SendMail(SendMailReq req) {
        req.setSecurityToken(RestClient.getAuthToken());
        RestClient.getMaiService().sendMail(req).enqueue(new APICallback<>());
    }
    public static void FareRule(FareRuleReq req) {
        req.setSecurityToken(RestClient.getAuthToken());
        RestClient.getMaiService().FareRule(req).enqueue(new APICallback<>());
    }
    /**
     * The reply is parsed as AvailableFlightRes, the same type GetAvailableFlights receives,
     * because the service declares it that way.
     */
    public static void DateChangeAvilablity(DateChangeAvailablityReq req) {
        req.setSecurityToken(RestClient.getAuthToken());
        RestClient.getMaiService().dateChangeAvailability(req).enqueue(new APICallback<>());
    }
    public static void DateChange(DateChangeReq req) {
        req.setSecurityToken(RestClient.getAuthToken());
        RestClient.getMaiService().dateChange(req).enqueue(new APICallback<>());
    }
    /**
     * Date changes are three separate calls (availability, change and confirmation), each enqueued
     * independently; nothing here enforces their order or waits for one before the next.
     */
    public static void DateChangeConfirm(DateChangeConfirmReq req) {
        req.setSecurityToken(RestClient.getAuthToken());
        RestClient.getMaiService().dateChangeConfirm(req).enqueue(new APICallback<>());
    }
}
