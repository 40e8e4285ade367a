/*
 * Immutable five-field value. Lombok generates a constructor taking arguments in field order, plus
 * getters, field-wise equality and toString.
 */
package com.daltador.k78m.mai.models;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@AllArgsConstructor
@Getter
@EqualsAndHashCode
@ToString
public final class PaxSSR {
    private final String PaxNo;
    private final String SSRType;
    private final String SSRSeqNo;
    private final String SSRCode;
    private final String SSRAmount;
}
