/*
 * Immutable wrapper whose segment list Gson serialises under the key BookingSegment.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public final class BookingSegments {

    @SerializedName("BookingSegment")
    private final List<Segment> segments;
}
