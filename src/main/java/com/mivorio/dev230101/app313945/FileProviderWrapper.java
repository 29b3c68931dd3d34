/*
 * Subclasses FileProvider unchanged, adding no behaviour of its own.
 */
package com.mivorio.dev230101.app313945;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
