/*
 * Extends FileProvider without overriding anything, so it behaves exactly as the library provider.
 */
package com.daltador.k78m.common.helper;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
