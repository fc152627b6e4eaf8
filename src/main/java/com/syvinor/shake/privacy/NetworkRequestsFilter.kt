package com.syvinor.shake.privacy

import androidx.annotation.Keep

/** Returns the request to keep, or null to drop it from reports. */
@Keep
fun interface NetworkRequestsFilter {
    fun filter(networkRecord: NetworkRequestEditor): NetworkRequestEditor?
}
