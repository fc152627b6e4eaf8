/*
 * Persists the last tickets fetch time as a Long in Prefs2 under one fixed key. set and put write
 * the same entry, and clear removes it.
 */
package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.internal.utils.Prefs2

internal class TicketsFetchTimeStorage(private val context: Context) : ValueHolder<Long> {
    override fun set(value: Long) {
        put(value)
    }

    override fun get(): Long? {
        return Prefs2.getLong(context, "tickets_fetch_time")
    }

    fun put(value: Long) {
        Prefs2.putLong(context, "tickets_fetch_time", value)
    }

    override fun clear() {
        Prefs2.remove(context, "tickets_fetch_time")
    }
}
