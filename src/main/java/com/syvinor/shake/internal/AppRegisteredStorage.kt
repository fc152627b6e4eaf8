/*
 * Stores the registered flag as a boolean preference under one key through Prefs2; get returns
 * null when nothing is stored, and clear removes the key instead of writing false.
 */
package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.internal.utils.Prefs2

// Persists whether the app is registered
internal class AppRegisteredStorage(private val context: Context) : ValueHolder<Boolean> {

    override fun set(value: Boolean) {
        Prefs2.putBoolean(context, "app_is_registered", value)
    }

    override fun get(): Boolean? {
        return Prefs2.getBoolean(context, "app_is_registered")
    }

    override fun clear() {
        Prefs2.remove(context, "app_is_registered")
    }
}
