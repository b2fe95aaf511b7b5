/*
 * Gathers every session replay setting behind one interface that extends CaptureConfigurations.
 * Values change through two inputs: updateConfig, which takes the server's JSON text, and handle,
 * which takes the repro modes map; the var members may also be written directly. Readers then
 * query the availability values, the enabled flags and the per-type log limits.
 */
package com.instabug.library.sessionreplay.configurations

interface SessionReplayConfigurations : CaptureConfigurations {

    val srAvailable: Boolean
    val srSyncInterval: Int
    val networkLogsAvailable: Boolean
    val ibgLogsAvailable: Boolean
    val userStepsAvailable: Boolean
    var isReproScreenshotsAvailable: Boolean
    val maxSDKSize: Float
    val maxLogs: Int
    val samplingRate: Int
    val maxSessionSize: Float
    val maxScreenshotsSizePerSession: Float
    var lastSyncTime: Long
    var isMonitoringAvailable: Boolean
    var dependOnSessionV3: Boolean

    /**
     * Takes the configurations response of the server, as JSON text.
     */
    fun updateConfig(newConfig: String)

    var isSessionReplayEnabled: Boolean
    val sessionLinkUrl: String?
    var isReproEnabled: Boolean
    val reproProxyAuthId: Int

    /**
     * Takes the repro modes, keyed by their auth ids.
     */
    fun handle(modesMap: Map<Int, Int>)

    var isReproStepsFlag: Boolean
    var isReproStepsEnabledSDK: Boolean
    val isReproStepsEnabled: Boolean
    var isReproScreenShotsEnabledSDK: Boolean
    val isReproScreenshotsEnabled: Boolean

    /**
     * By the configuration tests, IBG_LOG and NETWORK_LOG return their stored limits, while any
     * other type, such as USER_STEP, returns Int.MAX_VALUE.
     */
    fun getLogLimit(logType: String): Int

    val isNetworkLogsEnabled: Boolean
    val isIbgLogsEnabled: Boolean
    val isUserStepsFeatureEnabled: Boolean
    var isSessionV3Enabled: Boolean
    var isScreenshotsEnabledFlag: Boolean
    var isUserStepsEnabled: Boolean
}
