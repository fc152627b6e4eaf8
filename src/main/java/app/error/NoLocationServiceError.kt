/*
 * Domain exception whose message is the string resource error_no_location_service, wrapped as
 * UiText.Dynamic.
 */
package app.error

import androidx.compose.runtime.internal.StabilityInferred
import se.q8.mobileapp.R
import errors.DomainException
import time.UiText

@StabilityInferred(parameters = 0)
class NoLocationServiceError() : DomainException(UiText.Dynamic(R.string.error_no_location_service))
