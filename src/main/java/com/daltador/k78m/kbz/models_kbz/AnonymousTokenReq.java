/*
 * Wraps a single fcmToken string with one setter and one getter.
 */
package com.daltador.k78m.kbz.models_kbz;

public class AnonymousTokenReq {
    private String fcmToken;

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getFcmToken() {
        return fcmToken;
    }
}
