/*
 * Wraps one K7PreBooking result together with the status, message and errorInfos fields inherited
 * from K7GenericRes.
 */
package com.daltador.k78m.kbz.models_kbz;

public class K7PreBookingRes extends K7GenericRes {
    private K7PreBooking result;

    public void setResult(K7PreBooking result) {
        this.result = result;
    }

    public K7PreBooking getResult() {
        return result;
    }
}
