/*
 * Immutable wrapper whose single list is serialised by Gson under the key PassengerInfo.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public final class BookingPassengerInformation {

    @SerializedName("PassengerInfo")
    private final List<PassengerInfo> passengers;
}
