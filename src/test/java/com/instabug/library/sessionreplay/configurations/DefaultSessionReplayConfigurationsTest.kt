/*
 * Checks how DefaultSessionReplayConfigurations reads the server's JSON. Values are kept in
 * SharedPreferences, so any later instance sees them. Keys left out fall back to their defaults.
 * Text that does not parse changes nothing and is reported. Repro modes set the steps and
 * screenshots switches.
 */
package com.instabug.library.sessionreplay.configurations

import com.instabug.library.internal.servicelocator.CoreServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DefaultSessionReplayConfigurationsTest {

    /**
     * The two char limits sit at the top level and everything else sits under session_replay, with
     * each value set apart from its default.
     */
    private val full = """{"network_log_char_limit": 2000, "instabug_log_char_limit": 300, "session_replay": {
        "enabled": true, "sync_interval_min": 60, "network": false, "user_steps": false, "screenshots": false,
        "screenshots_compression": 0.5, "instabug_log": false, "max_sdk_mb": 20, "max_logs": 100,
        "sampling_rate": 50, "max_session_mb": 5, "max_session_screenshots_mb": 1,
        "depend_sync_v3": false, "monitoring_metadata_enabled": false, "url": "https://replay.test/s/"}}"""

    @Before
    fun setUp() {
        CoreServiceLocator.context = RuntimeEnvironment.getApplication()
    }

    @Test
    fun storesTheServerConfigurationsForTheNextInstance() {
        // The values are written through one instance and read through a new one, so only the
        // preferences can carry them over.
        DefaultSessionReplayConfigurations().updateConfig(full)

        with(DefaultSessionReplayConfigurations()) {
            assertTrue(srAvailable)
            assertEquals(60, srSyncInterval)
            // The screenshots key feeds isReproScreenshotsAvailable.
            assertFalse(networkLogsAvailable || userStepsAvailable || isReproScreenshotsAvailable || ibgLogsAvailable)
            assertEquals(0.5f, screenshotsCompressionQuality)
            assertEquals(listOf(20f, 5f, 1f), listOf(maxSDKSize, maxSessionSize, maxScreenshotsSizePerSession))
            assertEquals(listOf(100, 50), listOf(maxLogs, samplingRate))
            assertFalse(dependOnSessionV3 || isMonitoringAvailable)
            assertEquals("https://replay.test/s/", sessionLinkUrl)
            // USER_STEP has no stored limit and gets Int.MAX_VALUE.
            assertEquals(listOf(300, 2000, Int.MAX_VALUE), listOf("IBG_LOG", "NETWORK_LOG", "USER_STEP").map(::getLogLimit))
        }
    }

    @Test
    fun missingKeysTakeTheirDefaults() {
        val configurations = DefaultSessionReplayConfigurations()
        configurations.updateConfig(full)
        // An empty session_replay object resets every value to its default instead of keeping the
        // earlier ones.
        configurations.updateConfig("""{"session_replay": {}}""")

        with(configurations) {
            assertFalse(srAvailable)
            assertEquals(360, srSyncInterval)
            assertTrue(networkLogsAvailable && userStepsAvailable && isReproScreenshotsAvailable && ibgLogsAvailable)
            assertEquals(0.25f, screenshotsCompressionQuality)
            assertEquals(listOf(50f, 15f, 2f), listOf(maxSDKSize, maxSessionSize, maxScreenshotsSizePerSession))
            assertEquals(listOf(500, 30), listOf(maxLogs, samplingRate))
            assertTrue(dependOnSessionV3 && isMonitoringAvailable)
            assertNull(sessionLinkUrl)
            // With the top-level limits gone, IBG_LOG and NETWORK_LOG fall back to 500 and 10,240.
            assertEquals(listOf(500, 10 * 1024), listOf("IBG_LOG", "NETWORK_LOG").map(::getLogLimit))
            // The sync time is not part of the server JSON and stays at its 0L default.
            assertEquals(0L, lastSyncTime)
        }
    }

    @Test
    fun configurationsThatDoNotParseAreReportedAndChangeNothing() {
        DefaultSessionReplayConfigurations().updateConfig(full)
        // This parse failure must leave the 60 stored above, and must log once under IBG-Core and
        // once, through reportError, under IBG-NonFatal.
        DefaultSessionReplayConfigurations().updateConfig("{not json")

        assertEquals(60, DefaultSessionReplayConfigurations().srSyncInterval)
        assertEquals(1, ShadowLog.getLogsForTag("IBG-Core").size)
        assertEquals(1, ShadowLog.getLogsForTag("IBG-NonFatal").size)
    }

    @Test
    fun reproModesSetTheStepsAndScreenshotsSwitches() {
        val configurations = DefaultSessionReplayConfigurations()
        // Session replay is turned on first, with every other value at its default.
        configurations.updateConfig("""{"session_replay": {"enabled": true}}""")
        fun switches(modes: Map<Int, Int>) = with(configurations) {
            handle(modes)
            listOf(isReproStepsFlag, isReproStepsEnabled, isScreenshotsEnabledFlag, isReproScreenshotsEnabled)
        }

        // Each call sees the state the previous one left. Under key 4, mode 2 turns steps and
        // screenshots on. Key 3 with mode 0 then leaves them on. Mode 1 keeps only steps, and mode
        // 0 turns both off.
        assertEquals(listOf(true, true, true, true), switches(mapOf(4 to 2)))
        assertEquals(listOf(true, true, true, true), switches(mapOf(3 to 0)))
        assertEquals(listOf(true, true, false, false), switches(mapOf(4 to 1)))
        assertEquals(listOf(false, false, false, false), switches(mapOf(4 to 0)))
    }
}
