package com.syvinor.shake.privacy

import androidx.annotation.Keep
import com.syvinor.shake.internal.domain.models.NetworkRequest

/** Hands a recorded network request to the app's filter; build() gives what is kept. */
@Keep
class NetworkRequestEditor(private val networkRequest: NetworkRequest) {
    fun build(): NetworkRequest = networkRequest
}
