/*
 * An error callback that rethrows the throwable wrapped in the Error it receives.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.interfaces.Error

internal object ThrowErrorHandler : (Error) -> Unit {
    override fun invoke(error: Error) {
        throw error.throwable
    }
}
