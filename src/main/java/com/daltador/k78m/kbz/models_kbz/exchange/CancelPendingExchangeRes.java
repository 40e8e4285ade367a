/*
 * Exchange-cancel response that adds an id and a Result to K7GenericRes. Both are read-only and
 * null when absent.
 */
package com.daltador.k78m.kbz.models_kbz.exchange;

import com.daltador.k78m.kbz.models_kbz.K7GenericRes;

public class CancelPendingExchangeRes extends K7GenericRes {
    private String id;
    private Result result;

    public String getId() {
        return id;
    }

    public Result getResult() {
        return result;
    }
}
