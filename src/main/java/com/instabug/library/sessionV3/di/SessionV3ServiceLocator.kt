/*
 * Lets session v3 code declare preference-backed properties by key and default, passing both as
 * one pair to CoreServiceLocator.corePref, so they share its file and need its context set.
 */
package com.instabug.library.sessionV3.di

import com.instabug.library.internal.servicelocator.CoreServiceLocator
import kotlin.properties.ReadWriteProperty

object SessionV3ServiceLocator {

    fun <T> pref(key: String, default: T): ReadWriteProperty<Any?, T> = CoreServiceLocator.corePref(key to default)
}
