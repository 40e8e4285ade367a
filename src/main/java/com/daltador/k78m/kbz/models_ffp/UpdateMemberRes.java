/*
 * Adds nothing to GenericRes; gives member-update replies their own type.
 */
package com.daltador.k78m.kbz.models_ffp;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

public class UpdateMemberRes extends GenericRes {

}
