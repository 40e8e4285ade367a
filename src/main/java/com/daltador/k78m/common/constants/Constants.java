/*
 * Collects shared string keys, messages, codes and small enums used across the app. These include
 * preference and intent-extra keys, carrier codes, status and passenger-type codes, validation
 * patterns and fare class letters. Most key strings equal their own constant names, so a key
 * written as a literal elsewhere still matches. An example is the promotion extra in the image
 * pager. The SuperSaver, Flexi and Business enums group single-letter fare class codes, and each
 * offers an exact-name contains check.
 */
package com.daltador.k78m.common.constants;

public class Constants {

    /**
     * Preference keys; each value is the same text as its constant name.
     */
    public static final String PREF_KEY_AUTH_TOKEN = "PREF_KEY_AUTH_TOKEN";
    public static final String PREF_KEY_COMPANY = "PREF_KEY_COMPANY";
    public static final String PREF_KEY_POSITION = "PREF_KEY_POSITION";
    public static final String PREF_KEY_EMAIL = "PREF_KEY_EMAIL";
    public static final String PREF_KEY_PASSWORD = "PREF_KEY_PASSWORD";
    public static final String PREF_KEY_FCM_TOKEN = "PREF_KEY_FCM_TOKEN";
    public static final String PREF_KEY_USER_ID = "PREF_KEY_USER_ID";
    public static final String PREF_KEY_MOBILE = "PREF_KEY_MOBILE";
    public static final String PREF_KEY_OFFICE_PHONE = "PREF_KEY_OFFICE_PHONE";
    public static final String PREF_KEY_USER_NAME = "PREF_KEY_USER_NAME";
    public static final String PREF_KEY_USER_DOB = "PREF_KEY_USER_DOB";
    public static final String PREF_KEY_HOME_ADDRESS = "PREF_KEY_HOME_ADDRESS";
    public static final String PREF_KEY_OFFICE_ADDRESS = "PREF_KEY_OFFICE_ADDRESS";
    public static final String PREF_KEY_LAST_NOTIFICATION_PUSH_TIME = "PREF_KEY_LAST_NOTIFICATION_PUSH_TIME";
    public static final String PREF_KEY_HAS_UNREAD_NOTIFICATIONS = "PREF_KEY_HAS_UNREAD_NOTIFICATIONS";
    public static final String PREF_KEY_UNREAD_NOTIFICATION_COUNT = "PREF_KEY_UNREAD_NOTIFICATION_COUNT";
    public static final String PREF_KEY_USER_OCCUPATION = "PREF_KEY_USER_OCCUPATION";

    public static final String PREF_MEM_POINT = "PREF_MEM_POINT";

    public static final String DUTY_FREE_URL ="DUTY_FREE_URL";
    public static final String BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE";
    public static final String BUNDLE_KEY_DATE = "BUNDLE_KEY_DATE";

    /**
     * The value is the airline text that the booking list compares case-insensitively to choose
     * row colors.
     */
    public static final String KBZ_AIRLINE = "KBZ";
    /**
     * Operating-airline codes, each kept beside its carrier name constant.
     */
    public static final String KBZ_OPERATING_AIRLINE = "K7";
    public static final String MAI_AIRLINE = "MAI";
    public static final String MAI_AIRBUS = "AirBus A";
    public static final String MAI_OPERATING_AIRLINE = "8M";
    public static final String PREF_KEY_TTI_NO = "PREF_KEY_TTI_NO";

    /**
     * Each value is a short lowercase key name, not the data that the key names.
     */
    public static final String AUTH_SECRET = "authorization";
    public static final String TOKEN = "token";

    public static final String FFP_AUTH_SECRET = "ffp_authorization";
    public static final String INIT_VECTOR = "init_vector";
    public static final String PRIVATE_KEY = "private_key";
    public static final String FFP_PRIVATE_KEY  = "ffp_private_key";

    public static final String PREF_KEY_MEMBER = "PREF_KEY_MEMBER";
    public static final String ADMIN_CHANNEL_ID = "ADMIN_CHANNEL_ID";
    public static final String ADMIN_CHANNEL_DESCRION = "ADMIN_CHANNEL_DESCRION";

    /**
     * Unlike most entries here, the value differs from the constant name.
     */
    public static final String STATUS_PASSENGER_DUPLICATE = "TTI_DupePassengerFlight";
    public static final String STATUS_NETWORK_EXCEPTION = "NETWORK_EXCEPTION";
    /**
     * With String.matches the pattern must cover the whole text. NUMBER_REGX accepts any text
     * containing a digit, so "ab3" passes and "abc" fails. DIGIT_REGX accepts digits only, so
     * "123" passes and both "12a" and "" fail.
     */
    public static final String NUMBER_REGX = ".*\\d.*";
    public static final String DIGIT_REGX = "[0-9]+";

    public static final String BLACKEAGLE_AGENT = "ANDROID";
    public static final int NOTI_BOARDING_PASS_DOWNLOAD = 2;

    /**
     * Declared in the same order as TRIP_TYPE, so ordinal() pairs O with ONEWAY and R with
     * ROUNDTRIP.
     */
    public enum TRIP_TYPE_CODE{
        O,
        R
    }

    public enum TRIP_TYPE{
        ONEWAY,
        ROUNDTRIP
    }

    public enum COUPON_STATUS {
        C,
        E,
        O,
        A
    }

    /**
     * The two carriers' passenger codes differ only in the first entry, ADT against AD. Their
     * ordinals line up with PASSENGER_TYPE.
     */
    public enum MAI_PASSENGER_TYPE {
        ADT, CHD, INF
    }

    public enum K7_PASSENGER_TYPE {
        AD, CHD, INF
    }

    public enum PASSENGER_TYPE {
        ADULT, CHILD, INFANT
    }

    /**
     * Outcome of a request, separating network failures from other failures.
     */
    public enum RESPONSE_STATUS {
        SUCCESS,
        NETWORK_EXCEPTION,
        SYSTEM_EXCEPTION
    }


    public enum PAYMENT_STATUS{
        ACCEPT,DECLINE,TICKET_FAIL,CANCEL,USER_CANCEL
    }


    /**
     * Constant names are mixed case, so valueOf needs exactly this spelling.
     */
    public enum CHECK_IN_STATUS {
        Checked, Checkable, NotAuthorized
    }
    /**
     * Constant names are mixed case, so valueOf needs exactly this spelling; for example "Issued"
     * parses but "ISSUED" throws IllegalArgumentException.
     */
    public enum PNR_STATUS {
        Option,
        Unknown,
        WaitingList,
        Issued,
        Cancelled,
        Refunded,
        ExchangeInProgress
    }

    public enum TICKET_STATUS {
        CONFIRMED,
        TOBERESCHEDULED
    }

    public enum REGISTER_MESSAGE_CODE {
        SUCCESS,
        USERNAME_EXIST,
        EMAIL_DUPLICATED,
        SYSTEM_ERROR
    }

    public enum DISPLAY_MODE{
        REQUEST,
        CONFIRM,
        NEWPASSWORD
    }

    public enum ID_TYPE {
        ID, PP
    }

    public enum CABIN_CODE {
        B, E
    }

    /**
     * ALPHA_REGX allows letters and any whitespace, so "ab cd" passes. KBZ_NAME_REGX allows
     * letters, hyphen and a plain space, so "ab-cd" passes but a tab fails.
     */
    public static final String ALPHA_REGX = "[a-zA-Z\\s]+";
    public static final String KBZ_NAME_REGX = "[a-zA-Z\\- ]+";
    public static final String BOOKING_CONFRIM_PAGE = "BOOKING_CONFRIM_PAGE";
    public static final String SUCCESS = "SUCCESS";
    public static final String PROCESS_FAILED = "PROCESS_FAILED";
    public static final String FAILED = "FAILED";

    public static final String EXCHANGE_TYPE_DATE = "DATE";
    public static final String EXCHANGE_TYPE_ROUTE = "ROUTE";

    public static final String EXTRA_KEY_PROMOTION = "EXTRA_KEY_PROMOTION";
    public static final String EXTRA_KEY_ORIGIN = "EXTRA_KEY_ORIGIN";
    public static final String EXTRA_KEY_DESTINATION = "EXTRA_KEY_DESTINATION";
    public static final String EXTRA_KEY_ORIGIN_CODE = "EXTRA_KEY_ORIGIN_CODE";
    public static final String EXTRA_KEY_DESTINATION_CODE = "EXTRA_KEY_DESTINATION_CODE";

    /**
     * The value is the status code text PROCESS_FAILED, not a readable message.
     */
    public static final String MESSAGE_ERROR_LOADING_CITY = "PROCESS_FAILED";
    public static final String MESSAGE_ERROR_PAYMENT_CANCEL = "Payment canceled by user.";
    public static final String MESSAGE_ERROR_CREATE_BOOKING = "These passengers are already booked on a flight. Please contact Example Air administrator.";
    public static final String MESSAGE_ERROR_PAYMENT_DECLINE = "Payment declined by payment processor.";
    public static final String MESSAGE_ERROR_NETWORK_EXCEPTION = "Failed to connect to server.";
    /**
     * Contains a line break, so it shows on two lines.
     */
    public static final String MESSAGE_BOOKING_TIMEOUT = "Booking session has expired.\nIt will redirect to home page.";
    public static final String MESSAGE_RELOGIN = "Please relogin again.";
    public static final String CONFIRM = "CONFIRM";
    public static final String ECONOMY = "Economy";
    public static final String BUSINESS = "Business";
    public static final String SUPERSAVER = "Super Saver";
    public static final String FLEXI = "Flexi";
    public static final String MAIN = "Main";
    public static final String POINTS = "POINTS";

    /**
     * contains compares exact enum names. For example, "S" gives true, while "s", "SS" and null
     * give false.
     */
    public enum SuperSaver {
        S, R, L, I, U, V, M, W;
        public static boolean contains(String name) {
            for( SuperSaver superSaver : SuperSaver.values() ) {
                if( superSaver.name().equals( name ) )
                    return true;
            }
            return false;
        }
    }

    /**
     * The three fare class enums share no letter, so at most one of their contains checks is true
     * for a given code.
     */
    public enum Flexi{
        E, K, G, O, B, Y;
        public static boolean contains(String name) {
            for( Flexi flexi : Flexi.values() ) {
                if( flexi.name().equals( name ) )
                    return true;
            }
            return false;
        }
    }

    public enum Business{
        J, C;
        public static boolean contains(String name) {
            for( Business business : Business.values() ) {
                if( business.name().equals( name ) )
                    return true;
            }
            return false;
        }
    }

    /**
     * Display text for a missing value, the same "N/A" the booking list shows for a missing flight
     * number.
     */
    public static final String NULL = "N/A";

    /**
     * Separators. Neither contains a regex metacharacter, so String.split treats them literally.
     */
    public static final String SPLIT_KEY = "___";
    public static final String FFP_SPLIT_KEY = ":";
    /**
     * Screen names handed between screens under the SCREEN_NAME key.
     */
    public static final String BOOKING_HISTORY = "BookingHistory";
    public static final String BOOKING_LIST = "BookingList";
    public static final String INBOX = "Inbox";
    public static final String SCREEN_NAME = "SCREEN_NAME";
    public static final String POSITION = "POSITION";
    public static final String PREF_KEY_FIRST_NAME = "PREF_KEY_FIRST_NAME";
    public static final String PREF_KEY_LAST_NAME = "PREF_KEY_LAST_NAME";
    public static final String PREF_KEY_CARD_TYPE = "PREF_KEY_CARD_TYPE";
    public static final String PREF_KEY_MEMBER_NO = "PREF_KEY_MEMBER_NO";
    public static final String PREF_KEY_TITLE = "PREF_KEY_TITLE";
    public static final String PREF_KEY_CUSTOMER_ID = "PREF_KEY_CUSTOMER_ID";

    public static final String NO_MEMBER_FOUND = "NO_MEMBER_FOUND";
    public static final String EMAIL_NOT_FOUND = "EMAIL_NOT_FOUND";
    public static final String ACTIVATION_CODE_FAIL = "ACTIVATION_CODE_FAIL";
    public static final int REQUEST_CODE = 1;
    public static final String FCM_FUNCTION_ID = "functionId";
    public static final String EDIT = "EDIT";
    public static final String PREV_PAGE = "PREV_PAGE";
    public static final String DETAILS = "DETAILS";
    public static final String CANCEL_EXCHANGE = "CANCEL EXCHANGE";
    public static final String PASSPORT = "PASSPORT";
    public static final String NRC = "NRC";
    public static final String PREF_KEY_PASSPORT_NO = "PREF_KEY_PASSPORT_NO";
    public static final String DATE_OF_BIRTH = "DATE_OF_BIRTH";
    public static final String PAX_TYPE = "PAX_TYPE";
    public static final String FROM = "FROM";
    public static final String TO = "TO";
    public static final String PRICE = "PRICE";
    public static final String ONWARD = "ONWARD";
    public static final String RETURN = "RETURN";
    public static final String MYANMAR = "Myanmar";
    public static final String FOREIGNER = "Foreigner";
    public static final String MEMBER_NAME = "MEMBERNAME";
    public static final String MEMBER_NO = "MEMBERNO";
    public static final String PRE_CHECK_IN = "PRE_CHECK_IN";


}
