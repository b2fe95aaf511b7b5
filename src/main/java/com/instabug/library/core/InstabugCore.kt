/*
 * Gives the rest of the SDK two entry points: reading the core session from the shared
 * CoreSessionController instance, and logging its own failures.
 */
package com.instabug.library.core

import com.instabug.library.CoreSessionController
import com.instabug.library.util.InstabugSDKLogger

object InstabugCore {

    /**
     * The running core session, or null when none runs.
     */
    @JvmStatic
    fun getRunningSession(): CoreSessionController.Session? = CoreSessionController.getInstance().runningSession

    /**
     * Reports a non-fatal error of the SDK's own; no reporting server is attached, so it goes to the Android log.
     */
    @JvmStatic
    fun reportError(throwable: Throwable, message: String) {
        // The IBG-NonFatal tag keeps these lines apart from ordinary SDK errors, which the tests
        // rely on when counting them.
        InstabugSDKLogger.e("IBG-NonFatal", message, throwable)
    }
}
