/*
 * A () -> Unit callback that asks the view model's navigation use case to open
 * AuthRoute.LogInRoute within viewModelScope.
 */
package app.defaults

import androidx.lifecycle.viewModelScope
import navigation4.AuthRoute

class HomeLogInReference(private val viewModel: HomeViewModel) : () -> Unit {
		override fun invoke() {
				viewModel.navigateToDestinationUc(viewModel.viewModelScope, AuthRoute.LogInRoute)
		}
}
