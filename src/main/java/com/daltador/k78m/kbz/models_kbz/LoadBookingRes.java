/*
 * Load-booking response adding one LoadBookingResult, null until set, to the K7GenericRes fields.
 */
package com.daltador.k78m.kbz.models_kbz;

public class LoadBookingRes extends K7GenericRes {
    private LoadBookingResult result;

    public void setResult(LoadBookingResult result) {
        this.result = result;
    }

    public LoadBookingResult getResult() {
        return result;
    }
}
