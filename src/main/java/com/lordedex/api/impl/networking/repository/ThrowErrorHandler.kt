package com.lordedex.api.impl.networking.repository

import com.lordedex.api.interfaces.Error

internal object ThrowErrorHandler : (Error) -> Unit {
    override fun invoke(p1: Error) {
        // Rethrows the wrapped throwable so the failure reaches the caller.
        throw p1.throwable
    }
}
