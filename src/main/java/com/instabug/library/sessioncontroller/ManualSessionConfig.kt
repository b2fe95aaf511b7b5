/*
 * Keeps the cached flag that says whether sessions are started and ended by hand, and reacts when
 * a configuration update changes it. updateFromJson stores the new value before comparing it with
 * the old one. Turning manual control on while a session is running ends that session through
 * ManualSessionControl. Turning it off while no session is running starts a new core session and
 * reports a start event.
 */
package com.instabug.library.sessioncontroller

import com.instabug.library.CoreSessionController
import com.instabug.library.core.InstabugCore
import com.instabug.library.model.v3Session.SessionEvents
import com.instabug.library.sessionV3.di.SessionV3ServiceLocator
import com.instabug.library.sessionV3.manager.SessionV3Manager
import org.json.JSONObject

internal object ManualSessionConfig : SessionControlConfig {

    /**
     * Indicate if the client requested to start sessions manually, note this is decided by Instabug and cached
     */
    private var controlSessionManuallyEnabled: Boolean by SessionV3ServiceLocator.pref("ibg_control_session_manually", false)

    override fun updateFromJson(json: JSONObject?) {

        // A null json or a missing key counts as false, so such an update switches manual control
        // off.
        val controlSessionManually = json?.optBoolean("control_session_manually", false) ?: false
        val oldControlSessionManually = isControlSessionManually()
        setControlSessionManually(controlSessionManually)

        if (controlSessionManually != oldControlSessionManually && !oldControlSessionManually && InstabugCore.getRunningSession() != null) {
            ManualSessionControl.endSession()
        } else if (controlSessionManually != oldControlSessionManually && oldControlSessionManually && InstabugCore.getRunningSession() == null) {
            CoreSessionController.getInstance().startNewSession()
            SessionV3Manager.handleEvent(SessionEvents.SessionStartEvent())
        }
    }

    fun setControlSessionManually(controlSessionManually: Boolean) {
        controlSessionManuallyEnabled = controlSessionManually
    }

    override fun isControlSessionManually(): Boolean {
        return controlSessionManuallyEnabled
    }
}
