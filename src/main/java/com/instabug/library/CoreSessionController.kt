/*
 * Keeps the one core session of the process in a single shared instance: startNewSession and
 * setManualSessionStarted(true) each put a fresh Session in place, replacing any running one,
 * while endSession clears it and outside code can only read runningSession.
 */
package com.instabug.library

/**
 * Holds the running core session.
 */
class CoreSessionController private constructor() {

    class Session(val isManual: Boolean)

    @Volatile
    var runningSession: Session? = null
        private set

    fun startNewSession() {
        runningSession = Session(false)
    }

    /**
     * Marks the start as manual and starts the session.
     */
    fun setManualSessionStarted(manualSessionStarted: Boolean) {
        // With false nothing happens, so a session that is already running stays exactly as it
        // was.
        if (manualSessionStarted) {
            runningSession = Session(true)
        }
    }

    fun endSession() {
        runningSession = null
    }

    companion object {
        private val instance = CoreSessionController()

        @JvmStatic
        fun getInstance(): CoreSessionController = instance
    }
}
