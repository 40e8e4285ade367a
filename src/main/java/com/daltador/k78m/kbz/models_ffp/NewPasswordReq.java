/*
 * Immutable request of member number, activation code and new password; Lombok supplies the
 * constructor and getters.
 */
package com.daltador.k78m.kbz.models_ffp;

import lombok.Data;

@Data
public final class NewPasswordReq {
    private final String memberNo;
    private final String activationCode;
    private final String newPassword;
}
