/*
 * One exception type for session replay failures, carrying the underlying cause.
 */
package com.instabug.library.sessionreplay.monitoring

class SessionReplayException(cause: Throwable?) : Exception(cause)
