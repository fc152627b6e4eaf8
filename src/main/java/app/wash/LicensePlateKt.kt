/*
 * Creates a license plate state that is validated by the regex string resource and kept across
 * recreation by its saver. A changed pattern creates a fresh state.
 */
package app.wash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R

@Composable
fun rememberLicensePlate(value: String = ""): LicensePlateState {
	val pattern = stringResource(R.string.license_plate_regex)
	return rememberSaveable(pattern, saver = LicensePlateState.Saver) {
		LicensePlateState(validator = Regex(pattern))
			.apply { this.value = value }
	}
}
