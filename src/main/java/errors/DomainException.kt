/*
 * Base throwable carrying a UiText code; retry is off unless a subclass overrides isRetryable.
 */
package errors

import time.UiText

abstract class DomainException(
    val code: UiText,
    message: String? = null,
    cause: Throwable? = null
) : Throwable(message, cause) {

    open fun isRetryable(): Boolean = false
}
