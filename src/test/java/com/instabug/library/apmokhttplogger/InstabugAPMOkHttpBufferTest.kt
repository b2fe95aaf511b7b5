/*
 * Checks that the OkHttp body buffer copies a response body's text and byte size without consuming
 * the body, and omits bodies above 1 MB.
 */
package com.instabug.library.apmokhttplogger

import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test

class InstabugAPMOkHttpBufferTest {

    @Test
    fun readsTheBodyAndLeavesItToTheApp() {
        val body = "{\"ok\": \"é\"}".toResponseBody()
        val buffer = InstabugAPMOkHttpBuffer(body)

        assertEquals("{\"ok\": \"é\"}", buffer.body)
        // The 11 characters take 12 bytes, since é is two bytes in UTF-8, so size counts bytes.
        assertEquals(12L, buffer.size)
        // A ResponseBody can be read only once, so this passing shows the app still gets the whole
        // body.
        assertEquals("{\"ok\": \"é\"}", body.string())
    }

    @Test
    fun bodiesOverOneMegabyteAreOmitted() {
        val limit = 1024 * 1024
        // Exactly 1,048,576 bytes is still kept, matching the inclusive limit.
        assertEquals(limit, InstabugAPMOkHttpBuffer("a".repeat(limit).toResponseBody()).body.length)

        val tooLarge = InstabugAPMOkHttpBuffer("a".repeat(limit + 1).toResponseBody())
        assertEquals("body omitted due to its large size > 1MB", tooLarge.body)
        assertEquals(limit + 1L, tooLarge.size)
    }
}
