/*
 * Adds one errorInfos string to the status and message fields of GenericRes. K7PreBookingRes
 * builds on it.
 */
package com.daltador.k78m.kbz.models_kbz;

public class K7GenericRes extends GenericRes {

    /**
     * Held as a single string, not as a list, so any structure inside it must be parsed by the
     * caller.
     */
    private String errorInfos;

    public void setErrorInfos(String errorInfos) {
        this.errorInfos = errorInfos;
    }

    public String getErrorInfos() {
        return errorInfos;
    }
}
