/*
 * Success callback resuming a suspended coroutine with true; the isActive check skips cancelled or
 * finished continuations.
 */
package com.lordedex.api.impl.networking.repository

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ResumeOnSuccess constructor(private val continuation: CancellableContinuation<Boolean>) :
    () -> Unit {
    override fun invoke() {
        if (continuation.isActive) {
            continuation.resume(true)
        }
    }
}
