/*
 * An error callback that does nothing, so errors passed to it are dropped.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.interfaces.Error

internal object EmptyErrorHandler : (Error) -> Unit {
    override fun invoke(error: Error) {
    }
}
