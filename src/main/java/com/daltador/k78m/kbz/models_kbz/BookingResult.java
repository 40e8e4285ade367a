/*
 * Package-private wrapper around a list of KbzBooking summaries; outside this package the type
 * cannot be named and is reached only through BookingResponse.getResult.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.util.List;

class BookingResult {
    private List<KbzBooking> bookingSummaries;

    public void setBookingSummaries(List<KbzBooking> bookingSummaries) {
        this.bookingSummaries = bookingSummaries;
    }

    public List<KbzBooking> getBookingSummaries() {
        return bookingSummaries;
    }
}
