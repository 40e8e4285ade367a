/*
 * Adds no fields to GenericRes; only its type sets it apart.
 */
package com.daltador.k78m.mai.models;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

public class BoardingPassMailRes extends GenericRes {

    public BoardingPassMailRes() {}
}
