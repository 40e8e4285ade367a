/*
 * Check-in response envelope: the K7GenericRes fields plus the JSON result object, which is read
 * into a CheckInWrapper holding a BookingDetails.
 */
package com.daltador.k78m.kbz.models_kbz.checkin;

import com.google.gson.annotations.SerializedName;
import com.daltador.k78m.kbz.models_kbz.K7GenericRes;

public class CheckInResponse extends K7GenericRes {
    @SerializedName("result")
    private CheckInWrapper checkInWrapper;

    public void setCheckInWrapper(CheckInWrapper checkInWrapper) {
        this.checkInWrapper = checkInWrapper;
    }

    public CheckInWrapper getCheckInWrapper() {
        return checkInWrapper;
    }
}
