/*
 * Registration response that adds no fields of its own, carrying only what GenericRes defines.
 */
package com.daltador.k78m.kbz.models_kbz;

public class CustomerRegisterRes extends GenericRes {

}
