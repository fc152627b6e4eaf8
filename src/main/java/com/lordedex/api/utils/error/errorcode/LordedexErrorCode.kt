package com.lordedex.api.utils.error.errorcode

/**
 * An error the library reports: a number and a text.
 */
interface LordedexErrorCode {
    val code: Int
        get() = 0
    val message: String
}
