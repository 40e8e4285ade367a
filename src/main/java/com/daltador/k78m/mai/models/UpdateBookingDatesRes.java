/*
 * Response type that adds nothing to GenericRes; its constructor only calls the parent's
 * no-argument constructor.
 */
package com.daltador.k78m.mai.models;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

public class UpdateBookingDatesRes extends GenericRes {
    public UpdateBookingDatesRes(){
        super();
    }
}
