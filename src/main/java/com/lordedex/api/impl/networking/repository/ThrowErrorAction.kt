/*
 * Error callback that rethrows the error's underlying throwable.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.interfaces.Error

private val ThrowErrorAction = { error: Error -> throw error.throwable }
