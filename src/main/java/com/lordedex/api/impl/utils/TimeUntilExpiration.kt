package com.lordedex.api.impl.utils

enum class TimeUntilExpiration(val expirationTimeInSeconds: Int) {
    IMMEDIATE(0),
    FIFTEEN_MINUTES(15 * 60)
}
