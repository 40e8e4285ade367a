/*
 * Immutable Lombok value holding one string param, with a generated constructor, getter, equals,
 * hashCode and toString.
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
public final class ForgotPasswordReq {
    private final String param;
}
