/*
 * Starts and ends sessions by hand for callers. Each call first checks the manual-control flag
 * from the config that SessionControlServiceLocator returns, then checks whether InstabugCore
 * reports a running session. If either check fails, it logs an error and returns. Otherwise it
 * updates CoreSessionController and then sends the matching event to SessionV3Manager.
 */
package com.instabug.library.sessioncontroller

import com.instabug.library.CoreSessionController
import com.instabug.library.core.InstabugCore
import com.instabug.library.model.v3Session.SessionEvents
import com.instabug.library.sessionV3.manager.SessionV3Manager
import com.instabug.library.util.InstabugSDKLogger

object ManualSessionControl {

    /**
     * A getter without a backing field runs on each access, so every call asks the locator again
     * instead of keeping the first config it returned.
     */
    private val sessionConfig: SessionControlConfig
        get() = SessionControlServiceLocator.getSessionControlConfig()

    private fun logError(message: String) {
        InstabugSDKLogger.e("IBG-Core", message)
    }

    private val coreInstance: CoreSessionController
        get() = CoreSessionController.getInstance()

    private val sessionV3Manager: SessionV3Manager
        get() = SessionV3Manager


    @JvmStatic
    fun isManualSessionControlEnabled(): Boolean {
        return sessionConfig.isControlSessionManually()
    }

    @JvmStatic
    fun startSession() {

        if (!isManualSessionControlEnabled()) {
            logError("Manual session control feature is disabled, start a new session call is ignored!")
            return
        }
        if (InstabugCore.getRunningSession() != null) {
            logError("Current session must end before starting a new one, start a new session call is ignored!")
            return
        }

        // The manual-started mark is set before the event is handled, and the event is built with
        // true, unlike the start event ManualSessionConfig sends.
        coreInstance.setManualSessionStarted(true)
        sessionV3Manager.handleEvent(SessionEvents.SessionStartEvent(true))
    }

    @JvmStatic
    fun endSession() {

        if (!isManualSessionControlEnabled()) {
            logError("Manual session control feature is disabled, end a session call is ignored!")
            return
        }

        if (InstabugCore.getRunningSession() == null) {
            logError("There is no running session to end, end a session call is ignored!")
            return
        }

        coreInstance.endSession()
        sessionV3Manager.handleEvent(SessionEvents.SessionEndEvent())
    }
}
