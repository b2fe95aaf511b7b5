/*
 * Shrinks bitmaps by building a new scaled copy, keeping the aspect ratio and never letting the
 * shorter side fall below minDimension.
 */
package com.instabug.library.sessionreplay.bitmap

import android.graphics.Bitmap

internal class BitmapScaler(
    private val minDimension: Int = 400
) : BitmapTransformer {

    // Scales to a quarter, unless a side would fall below minDimension; then scales relative to minDimension
    private fun computeScaledSize(width: Int, height: Int): Pair<Int, Int> {
        val scaleFactor = 0.25
        var scaledWidth = (width * scaleFactor)
        var scaledHeight = (height * scaleFactor)

        if (scaledWidth < minDimension || scaledHeight < minDimension) {
            // Example with the default 400: a 1080x2400 bitmap gives 270x600 at a quarter, which
            // is too small, so the factor becomes 400/1080 and the result is 400x888. A source
            // whose shorter side is under 400 is enlarged.
            val adjustScale = minDimension.toDouble() / minOf(width, height)
            scaledWidth = width * adjustScale
            scaledHeight = height * adjustScale
        }

        return scaledWidth.toInt() to scaledHeight.toInt()
    }

    override fun scale(bitmap: Bitmap): Bitmap {
        val (w, h) = computeScaledSize(bitmap.width, bitmap.height)
        return Bitmap.createScaledBitmap(bitmap, w, h, true)
    }

}
