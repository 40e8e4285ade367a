/*
 * Bundles a Retrofit Call, a Throwable and a message string into one object; each field is set and
 * read on its own and stays null until set.
 */
package com.daltador.k78m.kbz.models_kbz;

import retrofit2.Call;

public class AppErrorBus {
    private retrofit2.Call call;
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
