/*
 * Envelope for the prepare-check-in reply: the K7GenericRes fields plus the JSON result object.
 * That object is read into a PrepareCheckInWrapper carrying the booking and the seat list.
 */
package com.daltador.k78m.kbz.models_kbz.checkin;

import com.google.gson.annotations.SerializedName;
import com.daltador.k78m.kbz.models_kbz.K7GenericRes;

public class PrepareCheckInResponse extends K7GenericRes {
    @SerializedName("result")
    private PrepareCheckInWrapper prepareCheckInWrapper;

    public void setPrepareCheckInWrapper(PrepareCheckInWrapper prepareCheckInWrapper) {
        this.prepareCheckInWrapper = prepareCheckInWrapper;
    }

    public PrepareCheckInWrapper getPrepareCheckInWrapper() {
        return prepareCheckInWrapper;
    }
}
