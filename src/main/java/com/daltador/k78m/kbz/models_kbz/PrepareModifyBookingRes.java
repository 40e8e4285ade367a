/*
 * Response envelope for modify-booking preparation: it inherits the K7GenericRes fields and adds
 * an id and a nested result object.
 */
package com.daltador.k78m.kbz.models_kbz;

import com.google.gson.annotations.SerializedName;

public class PrepareModifyBookingRes extends K7GenericRes {
    private String id;
    @SerializedName("result")
    private PrepareModifyBookingResult result;

    public void setId(String id) {
        this.id = id;
    }

    public void setResult(PrepareModifyBookingResult result) {
        this.result = result;
    }

    public String getId() {
        return id;
    }

    public PrepareModifyBookingResult getResult() {
        return result;
    }
}
