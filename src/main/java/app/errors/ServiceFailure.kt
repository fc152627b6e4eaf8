/*
 * Module-internal domain error carrying a caller-supplied message and optional cause, with no
 * overrides.
 */
package app.errors

import errors.DomainException
import time.UiText

internal class ServiceFailure(
    message: UiText,
    cause: Throwable?,
) : DomainException(code = message, cause = cause)
