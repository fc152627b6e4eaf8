/*
 * Error callback that makes a suspended coroutine throw the error, wrapped in an Exception.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.interfaces.Error
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class ResumeOnError constructor(private val continuation: CancellableContinuation<Boolean>) :
    (Error) -> Unit {
    override fun invoke(error: Error) {
        // Does nothing once the continuation is no longer active.
        if (continuation.isActive) {
            continuation.resumeWithException(Exception(error))
        }
    }
}
