/*
 * Subclasses FileProvider without adding anything, so it serves files exactly as FileProvider
 * does.
 */
package com.ralvobex.wetogether.system.provider

import android.support.v4.content.FileProvider

class GenericFileProvider: FileProvider() {
}
