/*
 * Login request body with userName, password and fcmToken. It has setters only, so it is filled
 * and sent but never read here.
 */
package com.daltador.k78m.kbz.models_kbz;

public class LoginReq {
    private String userName;
    private String password;
    private String fcmToken;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }
}
