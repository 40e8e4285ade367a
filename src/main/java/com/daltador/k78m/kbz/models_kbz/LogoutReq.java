/*
 * Logout body holding only the user id; ProfileActivity sends 0 when no id is stored.
 */
package com.daltador.k78m.kbz.models_kbz;

public class LogoutReq {
    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
