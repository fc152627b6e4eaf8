/*
 * Collects arbitrary key-value analytics entries in a mutable map, where a repeated key keeps its
 * last value. entry builds an instance holding a single entry.
 */
package com.lordedex.api.analytics.interfaces.models

/**
 * Additional analytics data stored as key-value entries.
 */
class AnalyticsData {
    private val data = HashMap<String, Any>()

    fun addEntry(key: String, value: Any) {
        data[key] = value
    }

    fun addAllEntries(map: Map<String, Any>) {
        data.putAll(map)
    }

    /**
     * Returns the backing map itself, so later additions show through it.
     */
    val additionalAnalyticsData: Map<String, Any> get() = data

    companion object {
        fun entry(key: String, value: Any): AnalyticsData {
            return AnalyticsData().apply {
                addEntry(key, value)
            }
        }
    }
}
