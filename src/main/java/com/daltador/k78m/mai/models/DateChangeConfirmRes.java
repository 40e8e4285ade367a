/*
 * Adds no fields, so it has exactly the JSON shape of GenericDateChangeRes.
 */
package com.daltador.k78m.mai.models;

public class DateChangeConfirmRes extends GenericDateChangeRes{

}
