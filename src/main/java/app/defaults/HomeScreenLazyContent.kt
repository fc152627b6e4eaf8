/*
 * Builds the home screen's lazy list as a function object over LazyListScope, emitting rows in a
 * fixed order: home title, an optional sign-in row, the services title and service rows (mobility
 * only when showPromo, trailer only when showFooter), a spacer, then rows drawn from the view
 * model's feature registry.
 */
package app.defaults

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import state.HomeState
import time.UiState

class HomeScreenLazyContent(
    private val userState: UiState<CurrentUser?>,
    private val showPromo: Boolean,
    private val showFooter: Boolean,
    private val viewModel: HomeViewModel
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        with(scope) {
            item(content = HomeScreenComposables.homeTitleLambda)

            // The sign-in row needs both conditions: the user state has loaded and it holds no
            // user, so nothing shows while that state is still loading.
            if (userState is UiState.Content && userState.value == null) {
                AuthItemContent(viewModel)
            }

            item(content = HomeScreenComposables.servicesTitleLambda)
            FuelServiceItem(viewModel)
            WashServiceItem(viewModel)
            if (showPromo) {
                MobilityServiceItem(viewModel)
            }

            BankServiceItem(viewModel)
            if (showFooter) {
                TrailerServiceItem(viewModel)
            }
            item(content = HomeScreenComposables.spacerLambda)
            // Loaded entries are listed; while still loading a placeholder row is shown instead
            if (viewModel.featureRegistry.isLoaded.value) {
                // The item count and each row's content both come from featureList, so every index
                // passed in stays inside that list.
                items(viewModel.featureRegistry.featureList.size) { HomeServiceItemContent(viewModel.featureRegistry.featureList)(this, it) }
            } else if (viewModel.featureRegistry.loadState.value == HomeState.LOADING) {
                item(content = HomeScreenComposables.servicesBoxLambda)
            }
        }
    }
}
