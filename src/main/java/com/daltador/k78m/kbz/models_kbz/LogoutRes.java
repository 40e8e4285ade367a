/*
 * Logout response with no fields of its own; all its content comes from GenericRes.
 */
package com.daltador.k78m.kbz.models_kbz;

public class LogoutRes extends GenericRes {
}
