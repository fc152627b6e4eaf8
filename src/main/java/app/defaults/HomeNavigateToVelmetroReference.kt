/*
 * A () -> Unit callback that navigates to Route.Velmetro through the view model's use case, scoped
 * to viewModelScope.
 */
package app.defaults

import androidx.lifecycle.viewModelScope
import nav.destination.Route

class HomeNavigateToVelmetroReference(private val viewModel: HomeViewModel) : () -> Unit {
		override fun invoke() {
				viewModel.navigateToDestinationUc(viewModel.viewModelScope, Route.Velmetro)
		}
}
