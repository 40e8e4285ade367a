/*
 * Adds nothing to GenericRes and gives refund replies their own type.
 */
package com.daltador.k78m.kbz.models_ffp;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

public class RefundResponse extends GenericRes{
}
