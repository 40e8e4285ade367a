/*
 * Declares nothing of its own and reuses every field and key of GenericDateChangeRes.
 */
package com.daltador.k78m.mai.models;

public class DateChangeRes extends GenericDateChangeRes {

}
