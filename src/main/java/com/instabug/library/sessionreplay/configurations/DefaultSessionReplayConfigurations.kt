/*
 * Holds the session replay and repro settings. Values from the configuration response are kept in
 * core preferences, while the SDK switches live only in memory and start out true. updateConfig
 * parses the response: it reads the top-level log character limits first, then the optional
 * session_replay object, and reports any failure instead of throwing. Most is...Enabled properties
 * combine a server value with these switches. handle sets the repro steps and screenshot switches
 * from a map of mode ids.
 */
package com.instabug.library.sessionreplay.configurations

import com.instabug.library.core.InstabugCore
import com.instabug.library.internal.servicelocator.CoreServiceLocator
import com.instabug.library.sessionreplay.SessionReplayPrefKeys
import com.instabug.library.util.InstabugSDKLogger
import com.instabug.library.util.extenstions.constructErrorMessage
import org.json.JSONObject

internal class DefaultSessionReplayConfigurations : SessionReplayConfigurations {

    /**
     * Written only from parseSessionReplayConfig. isReproEnabled requires it, so when it is false
     * repro steps and repro screenshots are both off.
     */
    override var srAvailable: Boolean by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.srAvailableKey()
    )
        private set

    /**
     * Memory-only switch, true again for every new instance; isReproEnabled combines it with
     * srAvailable.
     */
    private var reproEnabled = true


    override var srSyncInterval: Int by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.srSyncIntervalKey()
    )
        private set

    override var networkLogsAvailable: Boolean by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.networkLogsAvailableKey()
    )
        private set
    private var sessionV3Enabled = true
    var networkLogLimit: Int by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.networkLogLimitKey()
    )
        private set
    override var ibgLogsAvailable: Boolean by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.ibgLogsAvailableKey()
    )
        private set
    private var sessionReplayEnabled = true;
    var ibgLogsLimit: Int by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.ibgLogsLimitKey()
    )
        private set


    override var userStepsAvailable: Boolean by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.userStepsAvailableKey()
    )
        private set

    private var userStepsEnabled = true

    /**
     * Its setter is public, unlike most server values here, so other code can override it until
     * the next configuration update writes it again.
     */
    override var isReproScreenshotsAvailable: Boolean by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.reproScreenshotsAvailableKey()
    )

    private var screenshotsEnabledFlag = true

    override var screenshotsCompressionQuality: Float by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.screenshotsCompressionQualityKey()
    )
        private set
    private var reproStepsFlag = true

    override var maxSDKSize: Float by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.maxSDKSizeKey()
    )
        private set
    override var maxLogs: Int by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.maxLogsKey()
    )
        private set
    override var samplingRate: Int by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.samplingRateKey()
    )
        private set
    override var maxSessionSize: Float by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.maxSessionSizeKey()
    )
        private set
    override var maxScreenshotsSizePerSession: Float by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.maxScreenshotsSizePerSessionKey()
    )
        private set

    override var lastSyncTime: Long by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.lastSyncTimeKey()
    )

    override var isMonitoringAvailable: Boolean by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.monitoringAvailableKey()
    )

    /**
     * Indicates if repro steps set from the SDK
     */
    private var reproStepsEnabledSDK = true

    /**
     * Indicates if repro screenshots enabled ( SDK manipulations )
     */
    private var reproScreenShotsEnabledSDK = true


    override var dependOnSessionV3: Boolean by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.dependOnSessionV3Key()
    )


    /**
     * Holds the url value, or broken_link when the key is absent; sessionLinkUrl turns that value
     * into null.
     */
    private var internalSessionLinkPrefix:String by CoreServiceLocator.corePref(
        SessionReplayPrefKeys.internalSessionLinkPrefixKey()
    )

    override fun updateConfig(newConfig: String) {
        try {
            // The limits are written before session_replay is read, so they still update when that
            // object is missing. An exception partway through leaves every value written before it
            // in place. Throwable is caught, so errors are also reported and logged rather than
            // passed on.
            parseSessionReplayConfig(parseLogLimits(JSONObject(newConfig)))
        } catch (e: Throwable) {
            val errorMessage = constructErrorMessage("Something Went Wrong While Handling Session Replay Configurations Change", e)
            InstabugCore.reportError(e, errorMessage)
            InstabugSDKLogger.e("IBG-Core", errorMessage, e)
        }
    }

    private fun parseLogLimits(json: JSONObject): JSONObject {
        return json.apply {
            // Read from the top level, not from session_replay. Missing keys fall back to 10240
            // and 500 characters.
            networkLogLimit = optInt("network_log_char_limit", 10 * 1024)
            ibgLogsLimit = optInt("instabug_log_char_limit", 500)
        }
    }

    /**
     * Reads the "session_replay" object of the configurations response, if present
     */
    private fun parseSessionReplayConfig(json: JSONObject) = json.optJSONObject("session_replay")?.apply {
        // When session_replay is absent, nothing here changes and the values stored from an
        // earlier response remain. An empty object resets each value to its fallback, and enabled
        // falls back to false.
        srAvailable = optBoolean("enabled", false)
        srSyncInterval = optInt("sync_interval_min",360)
        networkLogsAvailable = optBoolean("network",true)
        userStepsAvailable = optBoolean("user_steps",true)
        isReproScreenshotsAvailable = optBoolean("screenshots",true)
        screenshotsCompressionQuality = optDouble("screenshots_compression",0.25).toFloat()
        ibgLogsAvailable = optBoolean("instabug_log",true)
        maxSDKSize = optDouble("max_sdk_mb",50.0).toFloat()
        maxLogs = optInt("max_logs", 500)
        samplingRate = optInt("sampling_rate",30)
        maxSessionSize = optDouble("max_session_mb",15.0).toFloat()
        maxScreenshotsSizePerSession = optDouble("max_session_screenshots_mb",2.0).toFloat()
        dependOnSessionV3 = optBoolean("depend_sync_v3",true)
        isMonitoringAvailable = optBoolean("monitoring_metadata_enabled",true)
        internalSessionLinkPrefix =  optString("url", "broken_link")
    }


    private object ReproModesMapper {

        /**
         * These are keys into the map passed to handle. Only REPRO_STEPS_AUTH_ID is read there;
         * the other is only exposed through reproProxyAuthId.
         */
        const val REPRO_EVENTS_PROXY_AUTH_ID = 3

        /**
         * For Repro modes
         */
        const val REPRO_STEPS_AUTH_ID = 4
    }


    override var isSessionReplayEnabled: Boolean
        get() = sessionReplayEnabled
        set(enabled) {
            sessionReplayEnabled = enabled
        }

    override val sessionLinkUrl: String?
        get() {
            // Callers get null both when the url key was missing and when the server sent
            // broken_link itself.
            return when (val prefix = internalSessionLinkPrefix) {
                "broken_link" -> null
                else -> prefix
            }
        }

    override var isReproEnabled: Boolean
        get() = reproEnabled && srAvailable
        set(reproEnabled) {
            this.reproEnabled = reproEnabled
        }

    override val reproProxyAuthId: Int
        get() = ReproModesMapper.REPRO_EVENTS_PROXY_AUTH_ID

    override fun handle(modesMap: Map<Int, Int>) {
        // Nothing changes when this key is absent. Level 0 turns off steps and screenshots, level
        // 1 turns on steps only, and level 2 or higher turns on both. Each level sets both the
        // flag and the SDK switch.
        modesMap[ReproModesMapper.REPRO_STEPS_AUTH_ID]?.also { reproState ->
            val enableReproSteps = reproState > 0
            isReproStepsFlag = enableReproSteps
            isReproStepsEnabledSDK = enableReproSteps
            val enableScreenshots = reproState > 1
            isScreenshotsEnabledFlag = enableScreenshots
            isReproScreenShotsEnabledSDK = enableScreenshots
        }
    }

    override var isReproStepsFlag: Boolean
        get() = reproStepsFlag
        set(enabled) {
            reproStepsFlag = enabled
        }

    override var isReproStepsEnabledSDK: Boolean
        get() = reproStepsEnabledSDK
        set(enabled) {
            reproStepsEnabledSDK = enabled
        }

    /**
     * isReproStepsFlag plays no part here; only the SDK switch and isReproEnabled decide.
     */
    override val isReproStepsEnabled: Boolean
        get() = isReproStepsEnabledSDK && isReproEnabled

    override var isReproScreenShotsEnabledSDK: Boolean
        get() = reproScreenShotsEnabledSDK
        set(enabled) {
            reproScreenShotsEnabledSDK = enabled
        }

    /**
     * Controls the repro screenshots feature
     * Depends on
     * 1- SDK APIs (if User enabled/disabled repro screenshots feature)
     * 2- if the configurations allow the repro screenshots feature
     * 3- if Repro is enabled ( depends on SR being available)
     *
     * NOTE: the 1st case is identical for the user steps
     */

    override val isReproScreenshotsEnabled: Boolean
        get() = isReproScreenShotsEnabledSDK && isReproEnabled && isReproScreenshotsAvailable

    /**
     * Unknown log types get Int.MAX_VALUE, so their length is not capped here.
     */
    override fun getLogLimit(logType: String): Int = when (logType) {
        "IBG_LOG" -> ibgLogsLimit
        "NETWORK_LOG" -> networkLogLimit
        else -> Int.MAX_VALUE
    }

    /**
     * Network logs depend on the sessionV3 switch, while Instabug logs depend on the session
     * replay switch.
     */
    override val isNetworkLogsEnabled: Boolean
        get() = networkLogsAvailable && isSessionV3Enabled

    override val isIbgLogsEnabled: Boolean
        get() = ibgLogsAvailable && isSessionReplayEnabled

    override val isUserStepsFeatureEnabled: Boolean
        get() =  userStepsAvailable && isUserStepsEnabled

    override var isSessionV3Enabled: Boolean
        get() =  sessionV3Enabled
        set(enabled) {
            sessionV3Enabled = enabled
        }

    override var isScreenshotsEnabledFlag: Boolean
        get() =  screenshotsEnabledFlag
        set(enabled) {
            screenshotsEnabledFlag = enabled
        }

    override var isUserStepsEnabled: Boolean
        get() =  userStepsEnabled
        set(enabled) {
            userStepsEnabled = enabled
        }

}
