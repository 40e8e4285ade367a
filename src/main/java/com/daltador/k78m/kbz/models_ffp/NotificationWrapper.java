/*
 * Response type that adds a list of Notification records to the shared GenericRes fields.
 */
package com.daltador.k78m.kbz.models_ffp;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

import java.util.List;

public class NotificationWrapper extends GenericRes {

    /**
     * The setter stores the caller's list reference and the getter returns it, so both sides share
     * one list.
     */
    private List<Notification> notificationHistoryDtoList;

    public void setNotificationHistoryDtoList(List<Notification> notificationHistoryDtoList) {
        this.notificationHistoryDtoList = notificationHistoryDtoList;
    }

    public List<Notification> getNotificationHistoryDtoList() {
        return notificationHistoryDtoList;
    }
}
