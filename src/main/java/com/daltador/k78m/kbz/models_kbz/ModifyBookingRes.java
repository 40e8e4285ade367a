/*
 * Modify-booking response that adds an id and a nested ModifyBookingResult to the fields inherited
 * from K7GenericRes.
 */
package com.daltador.k78m.kbz.models_kbz;

import com.google.gson.annotations.SerializedName;

public class ModifyBookingRes extends K7GenericRes{
    private String id;
    /**
     * Gson reads the JSON key result into this field; the key equals the field name, so the
     * annotation keeps the mapping even if the field is renamed.
     */
    @SerializedName("result")
    private ModifyBookingResult result;

    public void setId(String id) {
        this.id = id;
    }

    public void setResult(ModifyBookingResult result) {
        this.result = result;
    }

    public String getId() {
        return id;
    }

    public ModifyBookingResult getResult() {
        return result;
    }
}
