/*
 * Reports app events to Crashlytics Answers through static, stateless methods. Each method joins
 * its values with underscores into one custom attribute value. The booking methods use the
 * customer reference as the attribute key and also send a purchase event through logPurchase.
 */
package com.daltador.k78m.common.helper;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.android.gms.common.util.Strings;

import java.math.BigDecimal;
import java.util.Currency;

public class AnswerEvent {
    //SIGN UP ,LOGOUT,LOGIN,CREATE BOOKING,EXCHANGE BOOKING,BUY POINTS, TRANSFER POINTS
    private static final String SIGNUP_METHOD = "Sign Up";
    private static final String LOGIN_METHOD = "Login";
    private static final String LOGOUT_EVENT = "Log Out";
    private static final String LOGOUT_METHOD = "Logout";
    private static final String CREATE_BOOKING_EVENT = "Create Booking";
    private static final String EXCHANGE_BOOKING_EVENT = "Exchange Booking";
    private static final String BUY_POINTS_EVENT = "Buy Points";
    private static final String TRANSFER_POINTS_EVENT = "Transfer Points";

    /**
     * The attribute value is the user name and status joined by an underscore, for example
     * "user1_success".
     */
    public static void logSignUp(String userName, String status) {

        Answers.getInstance().logSignUp(
                new SignUpEvent()
                        .putCustomAttribute(SIGNUP_METHOD, userName + "_" + status)
        );
    }

    public static void logLogin(String userName, String status) {
        Answers.getInstance().logLogin(
                new LoginEvent()
                        .putCustomAttribute(LOGIN_METHOD, userName + "_" + status)
                );

    }

    /**
     * Logout goes out as a custom event named LOGOUT_EVENT, with customer type and device id
     * joined as one value.
     */
    public static void logLogout(String customerType, String deviceId) {
        Answers.getInstance().logCustom(
                new CustomEvent(LOGOUT_EVENT)
                        .putCustomAttribute(LOGOUT_METHOD,customerType + "_" + deviceId));
    }

    /**
     * A blank customer reference becomes "Guest" and a blank promo code "NoPromo"; for pnr
     * "ABC123", no promo, price "120.50 USD" and status "OK" the value is "ABC123_NoPromo_120.50
     * USD_OK", stored under key "Guest" if the reference was blank.
     */
    public static void logCreateBooking(String customerRef, String pnr, String promoCode, String price, String status) {
        if (Strings.isEmptyOrWhitespace(customerRef)) {
            customerRef = "Guest";
        }

        if (Strings.isEmptyOrWhitespace(promoCode)) {
            promoCode = "NoPromo";
        }

        String flightInfo = pnr + "_" + promoCode + "_" + price + "_" + status;
        Answers.getInstance().logCustom(new CustomEvent(CREATE_BOOKING_EVENT)
                .putCustomAttribute(customerRef, flightInfo));
        // The raw price string is passed on and must be an amount and a currency code separated by
        // a space for the purchase event to be sent.
        logPurchase(price, customerRef, flightInfo);
    }

    /**
     * Same as logCreateBooking except for the event name, including the purchase event.
     */
    public static void logExchangeBooking(String customerRef, String pnr, String promoCode, String price, String status) {
        if (Strings.isEmptyOrWhitespace(customerRef)) {
            customerRef = "Guest";
        }

        if (Strings.isEmptyOrWhitespace(promoCode)) {
            promoCode = "NoPromo";
        }

        String flightInfo = pnr + "_" + promoCode + "_" + price + "_" + status;
        Answers.getInstance().logCustom(new CustomEvent(EXCHANGE_BOOKING_EVENT)
                .putCustomAttribute(customerRef, flightInfo));
        logPurchase(price, customerRef, flightInfo);
    }

    public static void logBuyPoints(String customerRef, String point, String amount, String deviceId) {
        if (Strings.isEmptyOrWhitespace(customerRef)) {
            customerRef = "Guest";
        }

        // For point "500", amount "20" and device "d1" the value is "500_$20_d1".
        String flightInfo = point + "_" + "$" + amount + "_" + deviceId;
        Answers.getInstance().logCustom(new CustomEvent(BUY_POINTS_EVENT)
                .putCustomAttribute(customerRef, flightInfo));
    }

    public static void logTransferPoints(String customerRef, String toMemberNo, String points, String status) {
        if (Strings.isEmptyOrWhitespace(customerRef)) {
            customerRef = "Guest";
        }

        // For member "M100", points "300" and status "OK" the value is "M100_300 Points_OK".
        String info = toMemberNo + "_" + points + " Points" + "_" + status;
        Answers.getInstance().logCustom(new CustomEvent(TRANSFER_POINTS_EVENT)
                .putCustomAttribute(customerRef, info));
    }

    /**
     * Splits price on spaces: "120.50 USD" gives 120.5 as the item price and USD as the currency.
     * A null price, a missing second part, a non-numeric amount or an unknown currency code
     * throws, is caught, and no purchase event is sent.
     */
    public static void logPurchase(String price, String ref, String flightInfo) {
        try {
            Answers.getInstance().logPurchase(new PurchaseEvent()
                    .putItemPrice(BigDecimal.valueOf(Double.parseDouble(price.split(" ")[0])))
                    .putCurrency(Currency.getInstance(price.split(" ")[1]))
                    .putCustomAttribute(ref, flightInfo));
        } catch (Exception e) {

        }
    }
}
