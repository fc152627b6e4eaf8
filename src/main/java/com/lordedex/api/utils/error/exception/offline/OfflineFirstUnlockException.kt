/*
 * Defines an SDK exception tied to the OFFLINE_START_RENTAL_ATTEMPT error code. The companion
 * invoke lets callers write OfflineFirstUnlockException() and get that code's own message.
 */
package com.lordedex.api.utils.error.exception.offline

import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.LordedexException

internal class OfflineFirstUnlockException(
    override val message: String
) : LordedexException(message, SdkErrorCode.OFFLINE_START_RENTAL_ATTEMPT) {
    companion object {
        operator fun invoke(message: String? = null) =
            OfflineFirstUnlockException(message ?: SdkErrorCode.OFFLINE_START_RENTAL_ATTEMPT.message)
    }
}
