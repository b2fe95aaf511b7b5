/*
 * Contract for writing a screenshot to a stream; any failure surfaces as SessionReplayException,
 * which @Throws also declares to Java callers.
 */
package com.instabug.library.sessionreplay.bitmap

import android.graphics.Bitmap
import com.instabug.library.sessionreplay.monitoring.SessionReplayException
import java.io.OutputStream

internal interface BitmapEncoder {

    @Throws(SessionReplayException::class)
    fun compress(bitmap: Bitmap, outStream: OutputStream)
}
