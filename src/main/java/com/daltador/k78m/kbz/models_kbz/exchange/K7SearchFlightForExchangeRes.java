/*
 * Flight-search-for-exchange response extending K7GenericRes whose readable payload is the Result.
 * It has no setters, so only parsing fills it.
 */
package com.daltador.k78m.kbz.models_kbz.exchange;

import com.daltador.k78m.kbz.models_kbz.K7GenericRes;

public class K7SearchFlightForExchangeRes extends K7GenericRes {
    private String id;
    private Result result;

    public Result getResult() {
        return result;
    }
}
