/*
 * Immutable Lombok value that pairs a member number with an activation code; the generated
 * constructor takes them in field order, memberNo first.
 */
package com.daltador.k78m.kbz.models_ffp;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@AllArgsConstructor
@Getter
@ToString
public final class ConfirmActivationCodeReq {
    private final String memberNo;
    private final String activationCode;
}
