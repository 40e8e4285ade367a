/*
 * Change-password request body with setters only. userid is a boxed Long and may stay null, unlike
 * the primitive id in LogoutReq. The new and confirmation passwords are both sent, and nothing
 * here compares them.
 */
package com.daltador.k78m.kbz.models_kbz;

public class ChangePasswordReq {
    private String username;
    private Long userid;
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
