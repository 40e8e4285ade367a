/*
 * Reply to a name change, carrying only the GenericRes fields.
 */
package com.daltador.k78m.common.models;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

public class NameChangeRes extends GenericRes {

}
