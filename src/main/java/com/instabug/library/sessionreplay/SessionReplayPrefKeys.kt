/*
 * Lists each session replay preference as a key paired with its default, built anew on every call
 * and meant for a corePref delegate.
 */
package com.instabug.library.sessionreplay

/**
 * Each preference of the session replay configurations: its key and its default.
 */
object SessionReplayPrefKeys {

    /**
     * The literal type of each default picks the SharedPreferences call: 360 is read with getInt,
     * 50f with getFloat and 0L with getLong, so changing a default's type changes how an already
     * stored key is read.
     */
    fun srAvailableKey() = "ibg_sr_available" to false

    fun srSyncIntervalKey() = "ibg_sr_sync_interval" to 360

    fun networkLogsAvailableKey() = "ibg_sr_network_logs_available" to true

    fun networkLogLimitKey() = "ibg_sr_network_log_limit" to 10 * 1024

    fun ibgLogsAvailableKey() = "ibg_sr_ibg_logs_available" to true

    fun ibgLogsLimitKey() = "ibg_sr_ibg_logs_limit" to 500

    fun userStepsAvailableKey() = "ibg_sr_user_steps_available" to true

    fun reproScreenshotsAvailableKey() = "ibg_sr_repro_screenshots_available" to true

    /**
     * 0.25f stands for JPEG quality 25, as the bitmap tests check.
     */
    fun screenshotsCompressionQualityKey() = "ibg_sr_screenshots_compression_quality" to 0.25f

    fun maxSDKSizeKey() = "ibg_sr_max_sdk_size" to 50f

    fun maxLogsKey() = "ibg_sr_max_logs" to 500

    fun samplingRateKey() = "ibg_sr_sampling_rate" to 30

    fun maxSessionSizeKey() = "ibg_sr_max_session_size" to 15f

    fun maxScreenshotsSizePerSessionKey() = "ibg_sr_max_screenshots_size_per_session" to 2f

    fun lastSyncTimeKey() = "ibg_sr_last_sync_time" to 0L

    fun monitoringAvailableKey() = "ibg_sr_monitoring_available" to true

    fun dependOnSessionV3Key() = "ibg_sr_depend_on_session_v3" to true

    fun internalSessionLinkPrefixKey() = "ibg_sr_session_link_prefix" to "broken_link"
}
