/*
 * Defines an SDK exception tied to NETWORK_OFFLINE_ERROR. The companion invoke makes the message
 * optional and falls back to that error code's message when it is null or omitted.
 */
package com.lordedex.api.utils.error.exception.offline

import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.LordedexException

internal class OfflineModeException(
    override val message: String
) : LordedexException(message, SdkErrorCode.NETWORK_OFFLINE_ERROR) {
    companion object {
        operator fun invoke(message: String? = null) =
            OfflineModeException(message ?: SdkErrorCode.NETWORK_OFFLINE_ERROR.message)
    }
}
