/*
 * A () -> Unit callback that navigates to Route.Wash through the view model's use case, passing
 * scope and route by name.
 */
package app.defaults

import androidx.lifecycle.viewModelScope
import nav.destination.Route

class HomeNavigateToWashReference(private val viewModel: HomeViewModel) : () -> Unit {
		override fun invoke() {
				viewModel.navigateToDestinationUc(scope = viewModel.viewModelScope, arg = Route.Wash)
		}
}
