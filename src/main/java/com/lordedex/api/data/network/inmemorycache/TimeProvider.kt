package com.lordedex.api.data.network.inmemorycache

/** Gives the current time in nanoseconds for the in-memory cache's expiry. */
interface TimeProvider {
    fun getCurrentTimeNanos(): Long
}

class SystemTimeProvider : TimeProvider {
    override fun getCurrentTimeNanos(): Long = System.nanoTime()
}
