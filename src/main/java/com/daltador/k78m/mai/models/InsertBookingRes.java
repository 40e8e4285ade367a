/*
 * Booking-insert reply that adds no fields, carrying only what GenericRes holds.
 */
package com.daltador.k78m.mai.models;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

public class InsertBookingRes  extends GenericRes {
}
