/*
 * Encodes a bitmap into an output stream, as JPEG unless another format is passed in, with a
 * quality taken from the capture configuration. An exception from compress, a recycled bitmap and
 * a false result from Bitmap.compress all surface as SessionReplayException.
 */
package com.instabug.library.sessionreplay.bitmap

import android.graphics.Bitmap
import com.instabug.library.sessionreplay.configurations.CaptureConfigurations
import com.instabug.library.sessionreplay.monitoring.SessionReplayException
import java.io.OutputStream

internal class BitmapCompressor(
    private val configurations: CaptureConfigurations,
    private val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
) : BitmapEncoder {

    @Throws(SessionReplayException::class)
    private fun compressBitmap(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, stream: OutputStream) {
        val success = runCatching { !bitmap.isRecycled && bitmap.compress(format, quality, stream) }
            .getOrElse { throw SessionReplayException(it) }

        if (!success) {
            throw SessionReplayException(null)
        }
    }

    @Throws(SessionReplayException::class)
    override fun compress(bitmap: Bitmap, outStream: OutputStream) {
        // Converts a 0–1 fraction to the 0–100 range Bitmap.compress takes: 0.25 gives 25, and
        // truncation turns 0.257 into 25 as well.
        val quality = (configurations.screenshotsCompressionQuality * 100).toInt()
        compressBitmap(bitmap, format, quality, outStream)
    }
}
