/*
 * Immutable event holding one fragment index; Lombok's @Data supplies its getter, equals, hashCode
 * and toString.
 */
package com.daltador.k78m.kbz.events;

import lombok.Data;

@Data
public final class CheckInCompletedEvent {
    private final int fragmentIndex;

    public CheckInCompletedEvent(int fragmentIndex) {
        this.fragmentIndex = fragmentIndex;
    }
}
