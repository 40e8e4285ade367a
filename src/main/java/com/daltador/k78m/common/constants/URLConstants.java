/*
 * Holds the web pages and API roots of the two carriers and the loyalty backend, plus login
 * placeholders for one carrier's API. Page addresses are built by appending paths to private base
 * URLs, so each base must end with a slash. The general duty-free address points to the MAI shop.
 * The last three entries are plain http addresses for the cancel, decline and success outcomes of
 * a payment.
 */
package com.daltador.k78m.common.constants;

public class URLConstants {



    public static final String MAI_USERNAME = "<MAI_USERNAME>";
    public static final String MAI_PASSWORD = "<MAI_PASSWORD>";
    public static final String MAI_AGENT_ID = "<MAI_AGENT_ID>";

    private static final String MAI_URL = "https://carrier-b.example/";
    public static final String DUTY_FREE_URL_MAI = "https://shop.carrier-b.example/";
    /**
     * MAI_TANDC and MAI_FARE_CONDITION resolve to the same address.
     */
    public static final String MAI_TANDC = MAI_URL + "PLAN/terms-conditions";
    public static final String MAI_GENERAL_CONDITION = MAI_URL + "mobile-static/terms-conditions";
    public static final String MAI_RESTRICTED_CONDITION = MAI_URL + "mobile-static/restricted-items";
    public static final String MAI_DANGEROUS_CONDITION = MAI_URL + "mobile-static/a-guide-to-dangerous-goods";
    public static final String MAI_CHECK_IN_GENERAL_TERM = MAI_URL + "mobile-static/seat-selection-terms-and-conditions";
    public static final String MAI_FARE_CONDITION = MAI_URL + "PLAN/terms-conditions";

    public static final String MAI_API_URL = "https://api.carrier-b.example/AWS.svc/";

    private static final String AIRKBZ_URL = "https://www.carrier-a.example/";
    public static final String DUTY_FREE_URL_KBZ = "https://shop.carrier-a.example/";
    public static final String AIRKBZ_TRAVEL_POLICY = AIRKBZ_URL + "mobile-static/travel-policy";
    public static final String AIRKBZ_TERMS_AND_CONDITIONS = AIRKBZ_URL + "mobile-static/registration-terms-and-conditions";

    private static final String BACKEND_HOST ="https://loyalty.carrier-a.example/";
    public static final String FFP_URL= BACKEND_HOST +"ffp-cms/";
    public static final String BLACKEAGLE_URL= BACKEND_HOST +"blackeagle/";

    /**
     * A compile-time constant, so its value is copied into the classes that use it; changing it
     * means rebuilding them.
     */
    public static final String DUTY_FREE_URL =DUTY_FREE_URL_MAI ;


    /**
     * Only the final path segment tells the three addresses apart.
     */
    public static final String CANCEL_URL = "http://www.payment-return.example/cancel";
    public static final String DECLINE_URL = "http://www.payment-return.example/decline";
    public static final String SUCCESS_URL = "http://www.payment-return.example/success";
}
