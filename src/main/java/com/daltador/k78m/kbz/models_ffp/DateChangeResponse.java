package com.daltador.k78m.kbz.models_ffp;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

/**
 * Adds nothing to GenericRes; it only gives this response its own type.
 */
public class DateChangeResponse extends GenericRes {}
