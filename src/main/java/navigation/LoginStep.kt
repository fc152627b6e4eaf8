/*
 * Describes login screen steps as immutable objects, each holding a name, a loading flag and
 * UiText string resources for titles and buttons. Only the log-in flow step is defined, and it
 * starts with isLoading false.
 */
package navigation

import androidx.compose.runtime.Immutable
import se.q8.mobileapp.R
import time.UiText

@Immutable
sealed class LoginStep(
	val name: String,
	val isLoading: Boolean,
	val title: UiText,
	val buttonText: UiText,
	val signUpButtonText: UiText,
	val signUpTitle: UiText
) {
	@Immutable
	data object LogInFlow : LoginStep(
		name = "LogInFlow",
		isLoading = false,
		title = UiText.Dynamic(R.string.log_in_title),
		buttonText = UiText.Dynamic(R.string.log_in_button_next),
		signUpButtonText = UiText.Dynamic(R.string.log_in_button_sign_up),
		signUpTitle = UiText.Dynamic(R.string.sign_up_title),
	)
}
