/*
 * Always returns the single ManualSessionConfig object, so every caller shares one switch state.
 */
package com.instabug.library.sessioncontroller

internal object SessionControlServiceLocator {

    fun getSessionControlConfig(): SessionControlConfig = ManualSessionConfig
}
