/*
 * Declares the Retrofit contract for the frequent-flyer backend. Each method maps one relative
 * path constant to an HTTP call, and Retrofit builds the working implementation from these
 * annotations when RestClient passes this interface to create. The Gson converter that RestClient
 * installs turns request objects into the JSON body and parses each response into the declared
 * model. A method only returns an unstarted Call, so nothing reaches the network until the caller
 * executes or enqueues it. Every request then passes through RestClient's header interceptor, and
 * all calls are POST except the boarding-pass download, which is a streamed GET.
 */
package com.daltador.k78m.api.ffp;

import com.daltador.k78m.common.models.BookingHistoryRes;
import com.daltador.k78m.common.models.MemberFlownRecordRes;
import com.daltador.k78m.common.models.MemberNo;
import com.daltador.k78m.common.models.NameChangeReq;
import com.daltador.k78m.common.models.NameChangeRes;
import com.daltador.k78m.common.models.UpcomingBookingRes;
import com.daltador.k78m.common.models.UpdateReadStatusRequest;
import com.daltador.k78m.common.models.UpdateReadStatusResponse;
import com.daltador.k78m.kbz.models_ffp.ConfirmActivationCodeReq;
import com.daltador.k78m.kbz.models_ffp.ContactUsRequest;
import com.daltador.k78m.kbz.models_ffp.ContactUsResponse;
import com.daltador.k78m.kbz.models_ffp.DateChangeRequest;
import com.daltador.k78m.kbz.models_ffp.DateChangeResponse;
import com.daltador.k78m.kbz.models_ffp.FfpExchangeRateResponse;
import com.daltador.k78m.kbz.models_ffp.FfpPaymentInfoRes;
import com.daltador.k78m.kbz.models_ffp.FfpPointPurchaseRequest;
import com.daltador.k78m.kbz.models_ffp.FfpPointPurchaseResponse;
import com.daltador.k78m.kbz.models_ffp.ForgotPasswordReq;
import com.daltador.k78m.kbz.models_ffp.ForgotPasswordRes;
import com.daltador.k78m.kbz.models_ffp.GetNewsRes;
import com.daltador.k78m.kbz.models_ffp.GetPromotionsRes;
import com.daltador.k78m.kbz.models_ffp.InsertPNRReq;
import com.daltador.k78m.kbz.models_ffp.LoadKbzFlightOperationsRes;
import com.daltador.k78m.kbz.models_ffp.MemberBookingsReq;
import com.daltador.k78m.kbz.models_ffp.MemberDetailReq;
import com.daltador.k78m.kbz.models_ffp.MemberDetailRes;
import com.daltador.k78m.kbz.models_ffp.MemberPointsRes;
import com.daltador.k78m.kbz.models_ffp.NewPasswordReq;
import com.daltador.k78m.kbz.models_ffp.NewsReq;
import com.daltador.k78m.kbz.models_ffp.NotificationRequest;
import com.daltador.k78m.kbz.models_ffp.NotificationWrapper;
import com.daltador.k78m.kbz.models_ffp.PromosNews;
import com.daltador.k78m.kbz.models_ffp.PromotionsReq;
import com.daltador.k78m.kbz.models_ffp.RefundRequest;
import com.daltador.k78m.kbz.models_ffp.RefundResponse;
import com.daltador.k78m.kbz.models_ffp.UpdateMemberReq;
import com.daltador.k78m.kbz.models_ffp.UpdateMemberRes;
import com.daltador.k78m.kbz.models_kbz.AnonymousTokenReq;
import com.daltador.k78m.kbz.models_kbz.ChangePasswordReq;
import com.daltador.k78m.kbz.models_kbz.ChangePasswordRes;
import com.daltador.k78m.kbz.models_kbz.CustomerRegisterReq;
import com.daltador.k78m.kbz.models_kbz.CustomerRegisterRes;
import com.daltador.k78m.kbz.models_kbz.EarnedPointsWrapperResponse;
import com.daltador.k78m.kbz.models_kbz.FFPHistoryWrapperRes;
import com.daltador.k78m.kbz.models_kbz.GenericRes;
import com.daltador.k78m.kbz.models_kbz.LoginReq;
import com.daltador.k78m.kbz.models_kbz.LoginRes;
import com.daltador.k78m.kbz.models_kbz.LogoutReq;
import com.daltador.k78m.kbz.models_kbz.LogoutRes;
import com.daltador.k78m.kbz.models_kbz.PointTransferReq;
import com.daltador.k78m.kbz.models_kbz.PointTransferRes;
import com.daltador.k78m.mai.models.AllMealSSRRes;
import com.daltador.k78m.mai.models.BoardingPassMailReq;
import com.daltador.k78m.mai.models.BoardingPassMailRes;
import com.daltador.k78m.mai.models.BoardingPassReq;
import com.daltador.k78m.mai.models.BoardingPassRes;
import com.daltador.k78m.mai.models.GetMemberReq;
import com.daltador.k78m.mai.models.GetMemberRes;
import com.daltador.k78m.mai.models.InsertBookingReq;
import com.daltador.k78m.mai.models.InsertBookingRes;
import com.daltador.k78m.mai.models.LoadMaiFlightOperationsRes;
import com.daltador.k78m.mai.models.MemberReq;
import com.daltador.k78m.mai.models.MemberRes;
import com.daltador.k78m.mai.models.PaymentDateChangeRequest;
import com.daltador.k78m.mai.models.PaymentDateChangeResponse;
import com.daltador.k78m.mai.models.PaymentRequest;
import com.daltador.k78m.mai.models.PaymentResponse;
import com.daltador.k78m.mai.models.StationsRes;
import com.daltador.k78m.mai.models.UpdateBookingDatesReq;
import com.daltador.k78m.mai.models.UpdateBookingDatesRes;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Fields here are implicitly public static final, which is what lets them be used as annotation
 * values. The paths have no leading slash, so Retrofit resolves them beneath the base URL's own
 * path instead of against the host root; for example "api/refund" is appended after the base URL's
 * trailing "ffp-cms/" segment.
 */
public interface APIService {
    String FORGET_PASSWORD = "api/forgetPassword";
    String CHANGE_NEW_PASSWORD_BY_CODE = "api/changeNewPasswordByCode";
    String GET_MEMBER_INFO = "api/getMemberInfo";
    String MAI_PAYMENT = "api/paymentMAI";
    String MAI_PAYMENT_DATE_CHANGE = "api/paymentMAIDateChange";
    String TRANSFER_POINTS = "api/pointTransfer";
    String MEMBER_DETAILS = "api/memberDetails";
    String CONTACT_US = "api/contactUs";
    String SEARCH_MEMBER_POINTS = "api/searchMemberPoint";
    String CHECK_MEMBERS = "api/isMember";
    String UPDATE_USER = "api/updateUser";
    String MOBILE_LOGIN = "api/mobilelogin";
    String MOBILE_LOGOUT = "api/mobilelogout";
    String REGISTER_CUSTOMER = "api/registerCustomer";
    String ANONYMOUS_LOGIN = "api/anonymousLogin";
    String CHANGE_PASSWORD = "api/changePassword";
    String CONFIRM_ACTIVATION_CODE = "api/confirmActivationCode";
    String REFUND = "api/refund";
    String DO_NAME_CHANGE = "api/nameChange";
    String DATE_CHANGE = "api/dateChange";
    /**
     * GET_EARNED_POINTS and GET_FLOWN_LIST hold the same path, so both name one backend endpoint.
     */
    String GET_EARNED_POINTS = "api/memberFlownRecordList";
    String GET_BOARDING_PASS = "api/getBoardingPass";
    String BOARDING_PASS_MAIL = "api/sendBoardingPassMail";
    String GET_FLOWN_LIST = "api/memberFlownRecordList";
    String GET_UPCOMING_BOOKING = "api/getUpcomingBookingList";
    String GET_BOOKING_HISTORY = "api/getBookingHistoryList";
    String GET_NEWS_DETAILS = "api/cms/getNewsDetails";
    String GET_PROMOTIONS_DETAILS = "api/cms/getPromotionDetails";
    String GET_ALL_PROMOTIONS = "api/cms/getAllPromotions";
    String GET_ALL_NEWS = "api/cms/getAllNews";
    String GET_STATION_LIST = "api/getStationMap";
    String GET_POINT_TRANSACTIONS = "api/searchTransactionList";
    String GET_MAI_ALL_SSR = "api/getMaiAllMealSsr";
    String GET_KBZ_ALL_SSR = "api/getKbzAllMealSsr";
    String LOAD_KBZ_FLIGHT_OPERATIONS = "api/loadKBZFlightSchedule";
    String LOAD_MAI_FLIGHT_OPERATIONS = "api/loadMAIFlightOperations";
    String PURCHASE_FFP_POINT = "api/purchasePoint";
    String GET_FFP_EXCHANGE_RATE = "api/getFfpExchangeRate";
    String GET_NOTIFICATION_LIST = "api/getNotificationHistoryList";
    String UPDATE_NOTI_READ_STATUS = "api/updateNotiReadStatus";

    /**
     * The paths from here down record app-side bookings and PNRs and fetch payment info; the
     * methods that use them are declared near the top of the method list.
     */
    String INSERT_BOOKING = "api/insertBookingHistory";
    String INSERT_PNR = "api/insertPNR";
    String UPDATE_BOOKING_DATES = "api/updateBookingHistoryDates";
    String GET_FFP_PAYMENT_INFO = "api/getFfpPaymentInfo";

    @POST(LOAD_KBZ_FLIGHT_OPERATIONS)
    Call<LoadKbzFlightOperationsRes> loadKbzFlightOperations();

    @POST(LOAD_MAI_FLIGHT_OPERATIONS)
    Call<LoadMaiFlightOperationsRes> loadMaiFlightOperations();

    /**
     * MemberDetailReq is shared with getMemberDetail, searchMemberPoint, getEarnedPoints and
     * getPointTransactions, so one populated request object can drive several member lookups.
     */
    @POST(GET_FFP_PAYMENT_INFO)
    Call<FfpPaymentInfoRes>  getFfpPaymentInfo(@Body MemberDetailReq request);

    @POST(UPDATE_BOOKING_DATES)
    Call<UpdateBookingDatesRes> updateBookingDates(@Body UpdateBookingDatesReq request);

    /**
     * This and getKbzAllMealSsr parse into the same AllMealSSRRes model even though they hit
     * different paths, so callers can handle either result with one code path.
     */
    @POST(GET_MAI_ALL_SSR)
    Call<AllMealSSRRes> getMaiAllMealSsr();

    @POST(GET_KBZ_ALL_SSR)
    Call<AllMealSSRRes> getKbzAllMealSsr();

    @POST(INSERT_BOOKING)
    Call<InsertBookingRes> insertBooking(@Body InsertBookingReq request);

    /**
     * The reply is parsed into GenericRes, the same shape registerAnonymousLoginToken uses.
     */
    @POST(INSERT_PNR)
    Call<GenericRes> insertPNR(@Body InsertPNRReq request);

    /**
     * forgotPassword, confirmActivationCode and changeNewPasswordByCode all parse into
     * ForgotPasswordRes, so their results are read the same way despite taking different request
     * types.
     */
    @POST(FORGET_PASSWORD)
    Call<ForgotPasswordRes> forgotPassword(@Body ForgotPasswordReq request);

    @POST(GET_MEMBER_INFO)
    Call<GetMemberRes> getMemberInfo(@Body GetMemberReq getMemberReq);

    @POST(MAI_PAYMENT)
    Call<PaymentResponse> makeMAIPayment(@Body PaymentRequest request);

    /**
     * Uses its own request and response models, separate from makeMAIPayment, although both post
     * to payment paths.
     */
    @POST(MAI_PAYMENT_DATE_CHANGE)
    Call<PaymentDateChangeResponse> makeMAIPaymentDateChange(@Body PaymentDateChangeRequest request);

    @POST(TRANSFER_POINTS)
    Call<PointTransferRes> pointTransfer(@Body PointTransferReq request);

    @POST(MEMBER_DETAILS)
    Call<MemberDetailRes> getMemberDetail(@Body MemberDetailReq request);

    @POST(CONTACT_US)
    Call<ContactUsResponse> contactUs(@Body ContactUsRequest request);

    @POST(SEARCH_MEMBER_POINTS)
    Call<MemberPointsRes> searchMemberPoint(@Body MemberDetailReq memberDetailReq);

    @POST(CHECK_MEMBERS)
    Call<MemberRes> checkMembers(@Body MemberReq memberReq);

    @POST(UPDATE_USER)
    Call<UpdateMemberRes> updateUser(@Body UpdateMemberReq updateMemberRes);

    @POST(MOBILE_LOGIN)
    Call<LoginRes> mobileLogin(@Body LoginReq loginReq);

    @POST(MOBILE_LOGOUT)
    Call<LogoutRes> mobileLogout(@Body LogoutReq logoutReq);

    @POST(REGISTER_CUSTOMER)
    Call<CustomerRegisterRes> registerCustomer(@Body CustomerRegisterReq registerReq);

    @POST(ANONYMOUS_LOGIN)
    Call<GenericRes> registerAnonymousLoginToken(@Body AnonymousTokenReq anonymousTokenReq);

    @POST(CHANGE_PASSWORD)
    Call<ChangePasswordRes> changePassword(@Body ChangePasswordReq changePasswordReq);

    @POST(CONFIRM_ACTIVATION_CODE)
    Call<ForgotPasswordRes> confirmActivationCode(@Body ConfirmActivationCodeReq confirmActivationCodeReq);

    @POST(CHANGE_NEW_PASSWORD_BY_CODE)
    Call<ForgotPasswordRes> changeNewPasswordByCode(@Body NewPasswordReq newPasswordReq);

    @POST(REFUND)
    Call<RefundResponse> refund(@Body RefundRequest refundRequest);

    @POST(DO_NAME_CHANGE)
    Call<NameChangeRes> doNameChange(@Body NameChangeReq nameChangeReq);

    @POST(DATE_CHANGE)
    Call<DateChangeResponse> dateChange(@Body DateChangeRequest date_change);

    /**
     * getFlownList and getEarnedPoints post to the same path but declare different body and return
     * types. Gson serializes whichever request object is passed and parses the same response into
     * whichever model the chosen method declares.
     */
    @POST(GET_FLOWN_LIST)
    Call<MemberFlownRecordRes> getFlownList(@Body MemberNo memberNo);

    @POST(GET_FLOWN_LIST)
    Call<EarnedPointsWrapperResponse> getEarnedPoints(@Body MemberDetailReq earnedPointsReq);

    @POST(GET_BOARDING_PASS)
    Call<BoardingPassRes> getBoardingPass(@Body BoardingPassReq boardingPassReq);

    @POST(BOARDING_PASS_MAIL)
    Call<BoardingPassMailRes> sendBoardingPassMail(@Body BoardingPassMailReq boardingPassMailReq);

    @Streaming
    @GET
    Call<ResponseBody> downloadBoardingPass(@Url String fileUrl);

    /**
     * getUpcomingBooking and getBookingHistory take the same MemberBookingsReq and differ only in
     * path and response model.
     */
    @POST(GET_UPCOMING_BOOKING)
    Call<UpcomingBookingRes> getUpcomingBooking(@Body MemberBookingsReq memberBookingsReq);

    @POST(GET_BOOKING_HISTORY)
    Call<BookingHistoryRes> getBookingHistory(@Body MemberBookingsReq memberBookingsReq);

    /**
     * News details and promotion details both parse into PromosNews, even though they take
     * different request types.
     */
    @POST(GET_NEWS_DETAILS)
    Call<PromosNews> getNewsDetails(@Body NewsReq newsReq);

    @POST(GET_PROMOTIONS_DETAILS)
    Call<PromosNews> getPromotionsDetails(@Body PromotionsReq newsReq);

    @POST(GET_ALL_PROMOTIONS)
    Call<GetPromotionsRes> getAllPromotions();

    @POST(GET_ALL_NEWS)
    Call<GetNewsRes> getAllNews();

    /**
     * The method name says city list but the call posts to the station map path and parses into
     * StationsRes.
     */
    @POST(GET_STATION_LIST)
    Call<StationsRes> getCityList();

    @POST(GET_POINT_TRANSACTIONS)
    Call<FFPHistoryWrapperRes> getPointTransactions(@Body MemberDetailReq memberDetailReq);

    @POST(PURCHASE_FFP_POINT)
    Call<FfpPointPurchaseResponse> purchaseFfpPoint(@Body FfpPointPurchaseRequest ffpPointPurchaseRequest);

    @POST(GET_FFP_EXCHANGE_RATE)
    Call<FfpExchangeRateResponse> getFfpExchangeRate();

    @POST(GET_NOTIFICATION_LIST)
    Call<NotificationWrapper> getNotifications(@Body NotificationRequest request);
    /**
     * Posts a read-status change and parses the reply into UpdateReadStatusResponse.
     */
    @POST(UPDATE_NOTI_READ_STATUS)
    Call<UpdateReadStatusResponse> updateReadStatus(@Body UpdateReadStatusRequest request);
}
