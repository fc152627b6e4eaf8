/*
 * Keeps one boolean in the library's preferences under the key "is_archived", which Prefs2 reads,
 * writes and removes.
 */
package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.internal.utils.Prefs2

/** Whether the report server archived this app ("is_archived"). */
internal class ArchivedStatusStore(private val context: Context) : ValueHolder<Boolean> {
    /**
     * set, clear and get must all use the same key string.
     */
    override fun set(value: Boolean) = Prefs2.putBoolean(context, "is_archived", value)
    override fun clear() = Prefs2.remove(context, "is_archived")
    override fun get(): Boolean = Prefs2.getBoolean(context, "is_archived")
}
