/*
 * Immutable event wrapping one Notification; Lombok's @Data adds the getter plus equals, hashCode
 * and toString built from that field.
 */
package com.daltador.k78m.kbz.events;

import com.daltador.k78m.kbz.models_ffp.Notification;

import lombok.Data;

@Data
public final class NotificationEvent {
    private final Notification notification;

    public NotificationEvent(Notification notification) {
        this.notification = notification;
    }
}
