/*
 * Domain error with a fixed string-resource message that wraps the given cause and always reports
 * itself as retryable.
 */
package app.errors

import errors.DomainException
import se.q8.mobileapp.R
import time.UiText

class LordedexInitFailure(
    cause: Throwable,
) : DomainException(
    code = UiText.Dynamic(R.string.mobility_error_lordedex_init_failure),
    cause = cause,
) {
    override fun isRetryable(): Boolean = true
}
