/*
 * Holds response status strings. SUCCESS and PROCESS_FAILED equal the like-named Constants values,
 * so either constant works in a comparison.
 */
package com.daltador.k78m.common.constants;

/**
 * Response code constants.
 */
public class ResponseCode {

    public static final String SUCCESS = "SUCCESS";
    public static final String AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";
    public static final String AUTH_TOKEN_EXPIRED = "AUTH_TOKEN_EXPIRED";
    public static final String OLD_PASSWORD_NOT_MATCH = "OLD_PASSWORD_NOT_MATCH";
    public static final String PROCESS_FAILED = "PROCESS_FAILED";
    /**
     * The value has no underscore, unlike the constant name.
     */
    public static final String SELECT_CITY = "SELECTCITY";
}
