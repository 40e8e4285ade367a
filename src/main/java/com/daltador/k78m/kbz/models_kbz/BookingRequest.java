package com.daltador.k78m.kbz.models_kbz;

/**
 * Body of the search-bookings call. No caller sets a field.
 */
public class BookingRequest {

}
