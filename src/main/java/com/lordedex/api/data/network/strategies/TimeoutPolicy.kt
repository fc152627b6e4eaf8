package com.lordedex.api.data.network.strategies

/**
 * How long a network call may take, in milliseconds, before it counts as failed.
 */
enum class TimeoutPolicy(val timeout: Long) {
    RELAXED(30_000L),
    STRICT(10_000L)
}
