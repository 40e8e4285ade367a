package com.daltador.k78m.kbz.models_ffp;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Immutable Lombok value with four string fields. The generated constructor takes them in field
 * order: memberNo, firstname, lastname, ttiNo.
 */
@EqualsAndHashCode
@AllArgsConstructor
@Getter
@ToString
public final class MemberBookingsReq {
    private final String memberNo;
    private final String firstname;
    private final String lastname;
    private final String ttiNo;
}
