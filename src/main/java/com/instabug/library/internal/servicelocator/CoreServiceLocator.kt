/*
 * Stores SDK settings in one private SharedPreferences file named ibg_core_preferences. corePref
 * returns a property delegate that looks the file up through the shared context on every read and
 * write, so a delegate may be created at any time but must only be used after context is set. Each
 * delegate picks the typed getter or putter from the runtime type of the default, or of the value
 * being written.
 */
package com.instabug.library.internal.servicelocator

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object CoreServiceLocator {

    private const val PREFERENCES_NAME = "ibg_core_preferences"

    /**
     * The host app's application context, handed over once before any preference is read or written.
     */
    @JvmStatic
    var context: Context? = null

    /**
     * Fails with IllegalArgumentException and the message below while context is still null; the
     * platform hands back the same preferences for the same name, so none is kept here.
     */
    private val preferences: SharedPreferences
        get() = requireNotNull(context) { "The application context is not set" }
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * A property kept in the app's SharedPreferences under the pair's key, read as the pair's default until written.
     * Serves Boolean, Int, Long, Float and String values.
     */
    fun <T> corePref(keyAndDefault: Pair<String, T>): ReadWriteProperty<Any?, T> {
        val (key, default) = keyAndDefault
        return object : ReadWriteProperty<Any?, T> {

            @Suppress("UNCHECKED_CAST")
            override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(preferences) {
                // The default decides the getter: a pair such as "ibg_sr_max_sdk_size" to 50f is
                // read with getFloat, and a null or String default falls through to getString.
                when (default) {
                    is Boolean -> getBoolean(key, default)
                    is Int -> getInt(key, default)
                    is Long -> getLong(key, default)
                    is Float -> getFloat(key, default)
                    else -> getString(key, default as String?)
                } as T
            }

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                // The inner apply is Kotlin's scope function that fills the editor; the outer
                // apply() is the editor's own, which makes the new value readable at once and
                // writes the file in the background.
                preferences.edit().apply {
                    when (value) {
                        is Boolean -> putBoolean(key, value)
                        is Int -> putInt(key, value)
                        is Long -> putLong(key, value)
                        is Float -> putFloat(key, value)
                        else -> putString(key, value as String?)
                    }
                }.apply()
            }
        }
    }
}
