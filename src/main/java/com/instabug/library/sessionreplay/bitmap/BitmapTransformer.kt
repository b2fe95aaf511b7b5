/*
 * Contract that returns a scaled bitmap for a given one.
 */
package com.instabug.library.sessionreplay.bitmap

import android.graphics.Bitmap

internal interface BitmapTransformer {

    fun scale(bitmap: Bitmap): Bitmap
}
