/*
 * Drives manual session control end to end: ManualSessionConfig takes the server switch,
 * ManualSessionControl starts or ends sessions, and the tests read the result from both the core
 * session and SessionV3Manager. A call refused by the switch or by the session state leaves both
 * sessions untouched and logs a line under IBG-Core.
 */
package com.instabug.library.sessioncontroller

import android.content.Context
import com.instabug.library.CoreSessionController
import com.instabug.library.core.InstabugCore
import com.instabug.library.internal.servicelocator.CoreServiceLocator
import com.instabug.library.model.v3Session.SessionEvents
import com.instabug.library.sessionV3.manager.SessionV3Manager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ManualSessionControlTest {

    private val on = JSONObject("""{"control_session_manually": true}""")
    private val off = JSONObject("""{"control_session_manually": false}""")

    @Before
    fun setUp() {
        // The context comes first because the switch is stored in SharedPreferences; then both
        // process-wide sessions are cleared, while each test sets the switch itself.
        CoreServiceLocator.context = RuntimeEnvironment.getApplication()
        CoreSessionController.getInstance().endSession()
        SessionV3Manager.handleEvent(SessionEvents.SessionEndEvent())
    }

    /**
     * ShadowLog captures what InstabugSDKLogger sends to android.util.Log, so messages can be
     * matched by their text.
     */
    private fun coreErrors() = ShadowLog.getLogsForTag("IBG-Core").map { it.msg }

    @Test
    fun startsAndEndsASessionWhenTheServerTurnsManualControlOn() {
        ManualSessionConfig.updateFromJson(on)

        ManualSessionControl.startSession()
        // A manual start marks both sessions manual, not just the core one.
        assertTrue(InstabugCore.getRunningSession()!!.isManual)
        assertTrue(SessionV3Manager.session!!.isManual)

        ManualSessionControl.endSession()
        assertNull(InstabugCore.getRunningSession())
        assertNull(SessionV3Manager.session)
    }

    @Test
    fun callsAreIgnoredAndLoggedWhileManualControlIsOff() {
        ManualSessionConfig.updateFromJson(off)
        ManualSessionControl.startSession()
        assertNull(InstabugCore.getRunningSession())

        // A session started by the SDK itself gives endSession something it must not end while
        // control is off.
        CoreSessionController.getInstance().startNewSession()
        val running = InstabugCore.getRunningSession()
        ManualSessionControl.endSession()
        assertSame(running, InstabugCore.getRunningSession())
        // One log line per refused call: the start above and the end here.
        assertEquals(2, coreErrors().count { it.contains("feature is disabled") })
    }

    @Test
    fun startWhileASessionRunsAndEndWithNoneAreIgnored() {
        ManualSessionConfig.updateFromJson(on)
        // With no session running, this end is refused; the second start below is refused because
        // one now runs, which gives the two ignored-call lines.
        ManualSessionControl.endSession()
        ManualSessionControl.startSession()
        val first = InstabugCore.getRunningSession()
        ManualSessionControl.startSession()

        assertSame(first, InstabugCore.getRunningSession())
        assertEquals(2, coreErrors().count { it.endsWith("call is ignored!") })
    }

    @Test
    fun turningControlOnEndsTheRunningSessionAndTurningItOffStartsOne() {
        ManualSessionConfig.updateFromJson(off)
        CoreSessionController.getInstance().startNewSession()
        SessionV3Manager.handleEvent(SessionEvents.SessionStartEvent())

        // Turning control on ends the SDK's running session in both places.
        ManualSessionConfig.updateFromJson(on)
        assertNull(InstabugCore.getRunningSession())
        assertNull(SessionV3Manager.session)

        // null counts as off, and turning control off starts a new session that is not manual, in
        // both places.
        ManualSessionConfig.updateFromJson(null)
        assertFalse(ManualSessionControl.isManualSessionControlEnabled())
        assertFalse(InstabugCore.getRunningSession()!!.isManual)
        assertFalse(SessionV3Manager.session!!.isManual)
    }

    @Test
    fun theSwitchIsKeptInSharedPreferences() {
        ManualSessionConfig.updateFromJson(on)

        // The switch lives under ibg_control_session_manually, in the same file CoreServiceLocator
        // uses.
        val stored = RuntimeEnvironment.getApplication().getSharedPreferences("ibg_core_preferences", Context.MODE_PRIVATE)
        assertTrue(stored.getBoolean("ibg_control_session_manually", false))
    }
}
