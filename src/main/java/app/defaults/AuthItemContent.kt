/*
 * Adds one lazy-list item: a GuestCard wired to the view model's sign-up and log-in navigation.
 */
package app.defaults

import androidx.compose.foundation.lazy.LazyListScope
import account.guest.compose.GuestCard

fun LazyListScope.AuthItemContent(viewModel: HomeViewModel) {
	item {
		GuestCard(
			onSignUp = HomeSignUpReference(viewModel),
			onLogIn = HomeLogInReference(viewModel)
		)
	}
}
