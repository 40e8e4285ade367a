/*
 * Carries an id and three URL strings, acceptUrl, cancelUrl and declineUrl, with plain accessors.
 * Nothing checks that they are well-formed URLs or non-null, so any such check falls to the
 * caller.
 */
package com.daltador.k78m.kbz.models_kbz;

public class CreateTicketReq {
    private String id;
    private String acceptUrl;
    private String cancelUrl;
    private String declineUrl;

    public void setAcceptUrl(String acceptUrl) {
        this.acceptUrl = acceptUrl;
    }

    public void setCancelUrl(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public void setDeclineUrl(String declineUrl) {
        this.declineUrl = declineUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getAcceptUrl() {
        return acceptUrl;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    public String getDeclineUrl() {
        return declineUrl;
    }
}
