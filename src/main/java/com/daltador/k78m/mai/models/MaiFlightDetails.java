/*
 * Declares an empty model type with no fields or methods.
 */
package com.daltador.k78m.mai.models;

public class MaiFlightDetails {

}
