/*
 * Extends K7GenericRes with a BookingResult payload, stored under result, which holds a list of
 * KbzBooking summaries.
 */
package com.daltador.k78m.kbz.models_kbz;

public class BookingResponse extends K7GenericRes {
    private BookingResult result;

    public void setResult(BookingResult result) {
        this.result = result;
    }

    public BookingResult getResult() {
        return result;
    }
}
