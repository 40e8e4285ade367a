/*
 * Request naming the notification to mark read; unset id is 0.
 */
package com.daltador.k78m.common.models;

public class UpdateReadStatusRequest {
    private long notificationId;

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }
}
