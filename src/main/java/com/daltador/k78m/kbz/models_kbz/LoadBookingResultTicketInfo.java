/*
 * Package-private holder for one ticket document number, kept as a string in LoadBookingResult's
 * ticket list.
 */
package com.daltador.k78m.kbz.models_kbz;

class LoadBookingResultTicketInfo {
    private String documentNumber;

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }
}
