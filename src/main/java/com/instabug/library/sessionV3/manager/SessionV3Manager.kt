/*
 * Holds the v3 session in one volatile field that only handleEvent writes, so readers on other
 * threads see the latest value.
 */
package com.instabug.library.sessionV3.manager

import com.instabug.library.model.v3Session.SessionEvents

/**
 * Keeps the v3 session: a start event opens one, an end event closes it.
 */
object SessionV3Manager {

    class V3Session(val isManual: Boolean)

    @Volatile
    var session: V3Session? = null
        private set

    fun handleEvent(event: SessionEvents) {
        // A start while a session runs replaces it with a new object carrying the event's
        // isManual; an end with none running leaves null.
        session = when (event) {
            is SessionEvents.SessionStartEvent -> V3Session(event.isManual)
            is SessionEvents.SessionEndEvent -> null
        }
    }
}
