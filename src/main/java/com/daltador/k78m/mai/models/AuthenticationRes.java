/*
 * Login result carrying a security token and a Status.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class AuthenticationRes {

    @SerializedName("SecurityToken")
    private String securityToken;
    private Status Status;

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setStatus(Status status) {
        Status = status;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public Status getStatus() {
        return Status;
    }
}
