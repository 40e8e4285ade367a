/*
 * Static entry points to the FFP backend, each taking the service from RestClient.FFP(). Every
 * method except the anonymous-token one enqueues its call with a new APICallback and returns at
 * once. The outcome arrives later on EventBus: the reply body as an event of its own type, or an
 * ErrorBus or AppErrorBus on failure. Screens get results by subscribing to those types while
 * registered, typically between onStart and onStop in AbstractActivity, rather than through return
 * values.
 */
package com.daltador.k78m.api.ffp;

import com.daltador.k78m.api.APICallback;
import com.daltador.k78m.common.models.MemberNo;
import com.daltador.k78m.common.models.NameChangeReq;
import com.daltador.k78m.common.models.UpdateReadStatusRequest;
import com.daltador.k78m.kbz.models_ffp.ConfirmActivationCodeReq;
import com.daltador.k78m.kbz.models_ffp.ContactUsRequest;
import com.daltador.k78m.kbz.models_ffp.DateChangeRequest;
import com.daltador.k78m.kbz.models_ffp.FfpPointPurchaseRequest;
import com.daltador.k78m.kbz.models_ffp.ForgotPasswordReq;
import com.daltador.k78m.kbz.models_ffp.InsertPNRReq;
import com.daltador.k78m.kbz.models_ffp.MemberBookingsReq;
import com.daltador.k78m.kbz.models_ffp.MemberDetailReq;
import com.daltador.k78m.kbz.models_ffp.NewPasswordReq;
import com.daltador.k78m.kbz.models_ffp.NewsReq;
import com.daltador.k78m.kbz.models_ffp.NotificationRequest;
import com.daltador.k78m.kbz.models_ffp.PromotionsReq;
import com.daltador.k78m.kbz.models_ffp.RefundRequest;
import com.daltador.k78m.kbz.models_ffp.UpdateMemberReq;
import com.daltador.k78m.kbz.models_kbz.AnonymousTokenReq;
import com.daltador.k78m.kbz.models_kbz.ChangePasswordReq;
import com.daltador.k78m.kbz.models_kbz.CustomerRegisterReq;
import com.daltador.k78m.kbz.models_kbz.LoginReq;
import com.daltador.k78m.kbz.models_kbz.LogoutReq;
import com.daltador.k78m.kbz.models_kbz.PointTransferReq;
import com.daltador.k78m.mai.models.BoardingPassMailReq;
import com.daltador.k78m.mai.models.BoardingPassReq;
import com.daltador.k78m.mai.models.GetMemberReq;
import com.daltador.k78m.mai.models.InsertBookingReq;
import com.daltador.k78m.mai.models.MemberReq;
import com.daltador.k78m.mai.models.PaymentDateChangeRequest;
import com.daltador.k78m.mai.models.PaymentRequest;
import com.daltador.k78m.mai.models.UpdateBookingDatesReq;

import retrofit2.Call;

public class APIClient
{
	private static final String TAG = "APIClient";

	/**
	 * Unlike the others, this returns the Call unsent and with a raw type. The caller chooses
	 * execute or enqueue, and no APICallback is attached, so its result and errors bypass EventBus
	 * unless the caller routes them there.
	 */
	public static Call registerAnonymousLoginToken(AnonymousTokenReq req)
	{
		return RestClient.FFP().getApiService().registerAnonymousLoginToken(req);
	}

	/**
	 * The request is only queued when this returns. An event posted while no subscriber of its
	 * type is registered is not kept, so a screen that stops before the reply misses it.
	 */
	public static void RegisterCustomer(CustomerRegisterReq req)
	{
		RestClient.FFP().getApiService().registerCustomer(req).enqueue(new APICallback<>());
	}

	public static void searchMemberPoints(MemberDetailReq req)
	{
		RestClient.FFP().getApiService().searchMemberPoint(req).enqueue(new APICallback<>());
	}

	public static void getPointTransactions(MemberDetailReq req)
	{
		RestClient.FFP().getApiService().getPointTransactions(req).enqueue(new APICallback<>());
	}

	/**
	 * Takes no request object; the same holds for GetAllPromotions, getAllNews, both meal SSR
	 * loaders, GetCityList and both flight-operation loaders.
	 */
	public static void getFfpExchangeRate()
	{
		RestClient.FFP().getApiService().getFfpExchangeRate().enqueue(new APICallback<>());
	}

	public static void getEarnedPoints(MemberDetailReq req)
	{
		RestClient.FFP().getApiService().getEarnedPoints(req).enqueue(new APICallback<>());
	}

	public static void PointsTransfer(PointTransferReq req)
	{
		RestClient.FFP().getApiService().pointTransfer(req).enqueue(new APICallback<>());
	}

	public static void ChangePassword(ChangePasswordReq req)
	{
		RestClient.FFP().getApiService().changePassword(req).enqueue(new APICallback<>());
	}

	/**
	 * Nothing here stores the returned token in Application.AUTH_TOKEN or in preferences; that is
	 * left to whichever subscriber handles the reply.
	 */
	public static void MobileLogin(LoginReq req)
	{
		RestClient.FFP().getApiService().mobileLogin(req).enqueue(new APICallback<>());
	}

	/**
	 * AbstractActivity.onEvent(LogoutRes) consumes the reply to wipe preferences and blank
	 * Application.AUTH_TOKEN. If the call fails, an ErrorBus is posted instead and that handler
	 * does not run.
	 */
	public static void MobileLogout(LogoutReq req)
	{
		RestClient.FFP().getApiService().mobileLogout(req).enqueue(new APICallback<>());
	}

	public static void GetAllPromotions()
	{
		RestClient.FFP().getApiService().getAllPromotions().enqueue(new APICallback<>());
	}

	public static void getAllNews()
	{
		RestClient.FFP().getApiService().getAllNews().enqueue(new APICallback<>());
	}

	public static void getNewsDetails(NewsReq req)
	{
		RestClient.FFP().getApiService().getNewsDetails(req).enqueue(new APICallback<>());
	}

	public static void getPromotinsDetials(PromotionsReq req)
	{
		RestClient.FFP().getApiService().getPromotionsDetails(req).enqueue(new APICallback<>());
	}

	public static void ForgotPassword(ForgotPasswordReq req)
	{
		RestClient.FFP().getApiService().forgotPassword(req).enqueue(new APICallback<>());
	}

	public static void ConfirmActivationCode(ConfirmActivationCodeReq req)
	{
		RestClient.FFP().getApiService().confirmActivationCode(req).enqueue(new APICallback<>());
	}

	public static void changeNewPasswordByCode(NewPasswordReq req)
	{
		RestClient.FFP().getApiService().changeNewPasswordByCode(req).enqueue(new APICallback<>());
	}

	/**
	 * Shares MemberDetailReq with the points, transactions, earned-points and payment-info calls,
	 * so one request object can feed several of them.
	 */
	public static void GetMemberDetail(MemberDetailReq req)
	{
		RestClient.FFP().getApiService().getMemberDetail(req).enqueue(new APICallback<>());
	}

	public static void UpdateUser(UpdateMemberReq req)
	{
		RestClient.FFP().getApiService().updateUser(req).enqueue(new APICallback<>());
	}

	public static void InsertPNR(InsertPNRReq req)
	{
		RestClient.FFP().getApiService().insertPNR(req).enqueue(new APICallback<>());
	}

	public static void GetNotifications(NotificationRequest request)
	{
		RestClient.FFP().getApiService().getNotifications(request).enqueue(new APICallback<>());
	}

	public static void updateReadStatus(UpdateReadStatusRequest request)
	{
		RestClient.FFP().getApiService().updateReadStatus(request).enqueue(new APICallback<>());
	}

	public static void SendBoardingPassMail(BoardingPassMailReq req)
	{
		RestClient.FFP().getApiService().sendBoardingPassMail(req).enqueue(new APICallback<>());
	}

	public static void getFfpPaymentInfo(MemberDetailReq req)
	{
		RestClient.FFP().getApiService().getFfpPaymentInfo(req).enqueue(new APICallback<>());
	}

	/**
	 * A non-404 HTTP error here, as for any call in this class, posts both the raw JSONObject and
	 * an ErrorBus. A JSONObject subscriber therefore sees error bodies from every endpoint, not
	 * just this one.
	 */
	public static void purchaseFfpPoint(FfpPointPurchaseRequest request)
	{
		RestClient.FFP().getApiService().purchaseFfpPoint(request).enqueue(new APICallback<>());
	}

	public static void dateChange(DateChangeRequest request)
	{
		RestClient.FFP().getApiService().dateChange(request).enqueue(new APICallback<>());
	}

	public static void refund(RefundRequest request)
	{
		RestClient.FFP().getApiService().refund(request).enqueue(new APICallback<>());
	}

	public static void contactUs(ContactUsRequest request)
	{
		RestClient.FFP().getApiService().contactUs(request).enqueue(new APICallback<>());
	}

	public static void GetMaiAllMealSSR()
	{
		RestClient.FFP().getApiService().getMaiAllMealSsr().enqueue(new APICallback<>());
	}

	public static void GetKbzAllMealSSR()
	{
		RestClient.FFP().getApiService().getKbzAllMealSsr().enqueue(new APICallback<>());
	}

	/**
	 * Both MAI payment calls go through the same FFP service as the rest, not through the MAI
	 * RestClient used at startup.
	 */
	public static void makeMaiPaymentDateChange(PaymentDateChangeRequest request)
	{
		RestClient.FFP().getApiService().makeMAIPaymentDateChange(request).enqueue(new APICallback<>());
	}

	public static void makeMaiPayment(PaymentRequest request)
	{
		RestClient.FFP().getApiService().makeMAIPayment(request).enqueue(new APICallback<>());
	}

	/**
	 * Upcoming bookings and booking history take the same request type. Their replies can be told
	 * apart only by the response types declared by the service methods.
	 */
	public static void getUpcomingBooking(MemberBookingsReq req)
	{
		RestClient.FFP().getApiService().getUpcomingBooking(req).enqueue(new APICallback<>());
	}

	public static void getBookingHistory(MemberBookingsReq req)
	{
		RestClient.FFP().getApiService().getBookingHistory(req).enqueue(new APICallback<>());
	}

	public static void getFlownList(MemberNo memberNo)
	{
		RestClient.FFP().getApiService().getFlownList(memberNo).enqueue(new APICallback<>());
	}

	/**
	 * A successful reply carries no reference to its request. Two in-flight calls of one reply
	 * type reach subscribers as two events with nothing linking each to its call; only ErrorBus
	 * holds the call.
	 */
	public static void insertBooking(InsertBookingReq req)
	{
		RestClient.FFP().getApiService().insertBooking(req).enqueue(new APICallback<>());
	}

	public static void updateBookingDates(UpdateBookingDatesReq req)
	{
		RestClient.FFP().getApiService().updateBookingDates(req).enqueue(new APICallback<>());
	}

	public static void GetCityList()
	{
		RestClient.FFP().getApiService().getCityList().enqueue(new APICallback<>());
	}

	public static void GetBoardingPass(BoardingPassReq req)
	{
		RestClient.FFP().getApiService().getBoardingPass(req).enqueue(new APICallback<>());
	}

	public static void doNameChange(NameChangeReq req)
	{
		RestClient.FFP().getApiService().doNameChange(req).enqueue(new APICallback<>());
	}

	public static void checkMembers(MemberReq req)
	{
		RestClient.FFP().getApiService().checkMembers(req).enqueue(new APICallback<>());
	}

	public static void getMemberInfo(GetMemberReq req)
	{
		RestClient.FFP().getApiService().getMemberInfo(req).enqueue(new APICallback<>());
	}

	/**
	 * An AUTH_TOKEN_EXPIRED reply from any call here, as a GenericRes body, produces no reply
	 * event at all. Instead it opens the session-expired dialog on whichever AbstractActivity is
	 * registered.
	 */
	public static void loadMaiFlightOperations()
	{
		RestClient.FFP().getApiService().loadMaiFlightOperations().enqueue(new APICallback<>());
	}

	public static void loadKbzFlightOperations()
	{
		RestClient.FFP().getApiService().loadKbzFlightOperations().enqueue(new APICallback<>());
	}
}
