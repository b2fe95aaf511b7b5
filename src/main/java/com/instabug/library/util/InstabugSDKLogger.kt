/*
 * Sends SDK errors to android.util.Log, where Robolectric's ShadowLog lets the tests read them
 * back by tag.
 */
package com.instabug.library.util

import android.util.Log

object InstabugSDKLogger {

    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }
}
