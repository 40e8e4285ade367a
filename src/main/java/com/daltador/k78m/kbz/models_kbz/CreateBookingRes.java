/*
 * Extends K7GenericRes with an id string and a CreateBookingResult payload; both are plain fields
 * with accessors and stay null until set.
 */
package com.daltador.k78m.kbz.models_kbz;

public class CreateBookingRes extends K7GenericRes {
    private String id;
    private CreateBookingResult result;

    public void setId(String id) {
        this.id = id;
    }

    public void setResult(CreateBookingResult result) {
        this.result = result;
    }

    public String getId() {
        return id;
    }

    public CreateBookingResult getResult() {
        return result;
    }
}
