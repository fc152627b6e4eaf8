package com.lordedex.api.impl.networking.repository

import com.lordedex.api.interfaces.Error
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
* Error handler that passes on the error from here into the calling coroutine
*/
class DoorLockStatusErrorHandler(
    private val continuation: CancellableContinuation<Boolean>
) : (Error) -> Unit {
    override fun invoke(error: Error) {
        // Skips a continuation already resumed or cancelled, since resuming it a second time
        // throws.
        if (continuation.isActive) {
            continuation.resumeWithException(Exception(error))
        }
    }
}
