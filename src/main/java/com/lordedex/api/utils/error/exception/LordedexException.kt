package com.lordedex.api.utils.error.exception

import com.lordedex.api.utils.error.errorcode.LordedexErrorCode

/**
 * Base for these errors, so every subclass carries a LordedexErrorCode with its message.
 */
open class LordedexException(
    override val message: String,
    open val errorCode: LordedexErrorCode
) : Exception(message)
