package app.onboarding

import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

/**
 * Creates plain error text from the error code and the status code of the response.
 */
internal object ErrorMessageMapper : (Number, ErrorResponse?) -> UiText {
	/**
	 * Joined with no separator: code 404 and status 500 give "404500". A null remote gives "404".
	 */
	override fun invoke(value: Number, remote: ErrorResponse?) = UiText.Plain(
		"${value.toInt()}${remote?.statusCode ?: ""}",
	)
}
