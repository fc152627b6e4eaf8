/*
 * Error callback that accepts an Error and ignores it.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.interfaces.Error

internal object ExceptionHandlerLambda : (Error) -> Unit {
    override fun invoke(error: Error) {
    }
}
