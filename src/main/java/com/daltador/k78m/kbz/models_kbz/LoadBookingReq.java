package com.daltador.k78m.kbz.models_kbz;

/**
 * Body of the load-booking call. No caller sets a field.
 */
public class LoadBookingReq {

}
