/*
 * The two events SessionV3Manager reacts to; being sealed lets its when cover both without an else
 * branch.
 */
package com.instabug.library.model.v3Session

sealed class SessionEvents {

    class SessionStartEvent(val isManual: Boolean = false) : SessionEvents()

    class SessionEndEvent : SessionEvents()
}
