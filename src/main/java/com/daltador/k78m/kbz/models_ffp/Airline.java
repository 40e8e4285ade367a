/*
 * Fixed set of two constants, KBZ and MAI, with no fields or behaviour of their own.
 */
package com.daltador.k78m.kbz.models_ffp;

public enum Airline {
    KBZ,
    MAI
}
