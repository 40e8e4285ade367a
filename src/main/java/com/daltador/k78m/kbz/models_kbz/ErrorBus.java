/*
 * Bundles a Retrofit Call, a Throwable and a message string so the three can be passed around as
 * one object.
 */
package com.daltador.k78m.kbz.models_kbz;

import retrofit2.Call;

public class ErrorBus {
    /**
     * Raw Call type, so a call of any response type can be stored here.
     */
    private Call call;
    private Throwable t;
    private String Message;

    public void setCall(Call call) {
        this.call = call;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setT(Throwable t) {
        this.t = t;
    }

    public Call getCall() {
        return call;
    }

    public Throwable getT() {
        return t;
    }

    public String getMessage() {
        return Message;
    }
}
