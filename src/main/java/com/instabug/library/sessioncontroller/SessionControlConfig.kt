/*
 * The switch's contract: the server response goes in through updateFromJson, and callers ask
 * isControlSessionManually before acting on a session.
 */
package com.instabug.library.sessioncontroller

import org.json.JSONObject

/**
 * Whether sessions are started and ended by the client app instead of the SDK, as the server decides.
 */
internal interface SessionControlConfig {

    fun updateFromJson(json: JSONObject?)

    fun isControlSessionManually(): Boolean
}
