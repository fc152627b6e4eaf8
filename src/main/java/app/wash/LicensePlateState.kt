/*
 * Holds the license plate text and its error message as Compose state, and checks the text against
 * a regex. Typing uppercases the input and clears the error. validate() sets or clears the error
 * depending on whether the whole text matches. An empty plain text means no error. The saver keeps
 * the pattern, the text and whether an error was shown.
 */
package app.wash

import android.content.res.Resources
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import se.q8.mobileapp.R
import time.UiText

@Stable
class LicensePlateState(
	private val validator: Regex,
) {
	val text = mutableStateOf("")
	val error = mutableStateOf<UiText>(UiText.Plain(""))

	constructor(resources: Resources): this(Regex(resources.getString(R.string.license_plate_regex)))

	fun clearError() {
		error.value = UiText.Plain("")
	}

	var value: String
		get() = text.value
		set(value) {
			text.value = value
		}

	fun onTextChanged(value: String) {
		// Uses locale-aware uppercasing, so "abc 123" becomes "ABC 123" before any validation.
		this.value = value.toUpperCase(Locale.current)
		error.value = UiText.Plain("")
	}

	fun validate(): Boolean {
		return if (validator.matches(value)) {
			clearError()
			true
		} else {
			error.value = UiText.Dynamic(R.string.wash_setup_license_plate_error_invalid_number)
			false
		}
	}

	@Suppress("UNCHECKED_CAST")
	companion object {
		val Saver = mapSaver(
			save = {
				mapOf(
					"pattern" to it.validator.pattern,
					"value" to it.value,
					"hasError" to (it.error.value != UiText.Plain(""))
				)
			},
			restore = {
				val pattern = it["pattern"]?.toString() ?: error("Failed to restore pattern!")
				val value = it["value"]?.toString() ?: ""
				// Saved as a Boolean above
				val hasError = it["hasError"] == true

				val state = LicensePlateState(validator = Regex(pattern))
				state.value = value
				if (hasError) {
					// Only the error flag was saved, so validation is run again to rebuild the
					// error message.
					state.validate()
				}
				state
			}
		) as Saver<LicensePlateState, out Any>
	}
}
