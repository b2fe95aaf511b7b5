/*
 * Checks the screenshot path: the sizes BitmapScaler produces, the JPEG bytes BitmapCompressor
 * writes at the quality stored in the replay configurations, and the failure on a recycled bitmap.
 */
package com.instabug.library.sessionreplay.bitmap

import android.graphics.Bitmap
import com.instabug.library.internal.servicelocator.CoreServiceLocator
import com.instabug.library.sessionreplay.configurations.DefaultSessionReplayConfigurations
import com.instabug.library.sessionreplay.monitoring.SessionReplayException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class BitmapTest {

    @Before
    fun setUp() {
        CoreServiceLocator.context = RuntimeEnvironment.getApplication()
    }

    private fun size(bitmap: Bitmap) = bitmap.width to bitmap.height

    @Test
    fun scalesToAQuarterUnlessASideFallsBelowTheMinimum() {
        val scaler = BitmapScaler()

        // 2000x1600 quartered is 500x400, and neither side is below the minimum.
        assertEquals(500 to 400, size(scaler.scale(Bitmap.createBitmap(2000, 1600, Bitmap.Config.ARGB_8888))))
        // Quartering 1080x1920 gives 270x480, and 270 is too small, so the width becomes 400 and
        // the height keeps the ratio: 1920 * 400 / 1080 = 711.1, giving 711.
        assertEquals(400 to 711, size(scaler.scale(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))))
    }

    private fun detailed() = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply {
        // Varied opaque pixels make the JPEG size depend on quality; or (0xFF shl 24) sets the
        // alpha byte to full.
        for (x in 0 until width) for (y in 0 until height) setPixel(x, y, (x * 7919 + y * 104729) * 2654435761L.toInt() or (0xFF shl 24))
    }

    private fun compressAt(quality: Double, bitmap: Bitmap) = ByteArrayOutputStream().also {
        val configurations = DefaultSessionReplayConfigurations()
        // The quality reaches the compressor only through the stored configurations, written as a
        // fraction.
        configurations.updateConfig("""{"session_replay": {"screenshots_compression": $quality}}""")
        BitmapCompressor(configurations).compress(bitmap, it)
    }.toByteArray()

    @Test
    fun compressesAsJpegAtTheStoredQuality() {
        val bitmap = detailed()
        val atQuarter = compressAt(0.25, bitmap)
        // A setting of 0.25 must give exactly the bytes of a direct JPEG compress at quality 25.
        val expected = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 25, it) }.toByteArray()

        assertArrayEquals(expected, atQuarter)
        // Every JPEG stream starts with the bytes FF D8.
        assertEquals(0xFF.toByte(), atQuarter[0])
        assertEquals(0xD8.toByte(), atQuarter[1])
        // Quality 0.05 must give a smaller file than 0.25.
        assertTrue(compressAt(0.05, bitmap).size < atQuarter.size)
    }

    @Test(expected = SessionReplayException::class)
    fun aRecycledBitmapFails() {
        compressAt(0.25, detailed().apply { recycle() })
    }
}
