package com.daltador.k78m.common.helper;

/**
 * EventBus event posted when a boarding pass download ends; carries the string resource of the
 * message to show.
 */
public class DownloadEvent {

    private final int messageRes;

    public DownloadEvent(int messageRes) {
        this.messageRes = messageRes;
    }

    public int getMessageRes() {
        return messageRes;
    }
}
