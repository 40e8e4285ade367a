/*
 * Extends K7GenericRes with a single CreateTicketResult payload, stored under result and null
 * until set.
 */
package com.daltador.k78m.kbz.models_kbz;

public class CreateTicketRes extends K7GenericRes{
     private CreateTicketResult result;

    public void setResult(CreateTicketResult result) {
        this.result = result;
    }

    public CreateTicketResult getResult() {
        return result;
    }
}
