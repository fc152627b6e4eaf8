/*
 * Shows the user's purchased washes as a home screen section, loaded from the use case and kept
 * current by an event flow. Events with a subscription id patch the matching item in place, and
 * other events trigger a full reload. Tapping an item stores it in selectedWash and opens the
 * details sheet, whose view model then reads it through copyProductDetails. An empty list renders
 * nothing, and onError produces one.
 */
package wash.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.defaults.BaseFeature
import app.defaults.BaseFeature.ReloadReason
import app.defaults.HomeScreenSectionHeader
import app.wash2.PurchasedWashProductsUseCase
import app.wash2.WashLimit
import flow.EventFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber
import navigation2.ResourceProvider
import providers.CoroutineScopeHolder
import se.q8.mobileapp.R
import app.wash.WashProduct
import time.UiState
import wash.WashViewModel
import state.HomeState
import wash.WashSheetDestination

class ActiveWashesHomeScreenFeature(
    scopeHolder: CoroutineScopeHolder,
    private val washRepository: PurchasedWashProductsUseCase,
    private val navigator: ResourceProvider,
    private val washFlow: EventFlow
) : BaseFeature(2, scopeHolder) {

    private val washesState = mutableStateOf<List<WashProduct>>(listOf())
    private val selectedWash = mutableStateOf<WashProduct?>(null)
    /**
     * Flow events are applied only while this is true; it is set true here and again on each
     * reload.
     */
    private var loadEnabled = true

    init {
        // Keeps the shown washes in step with changes reported elsewhere
        scopeHolder.launch {
            // collectLatest cancels the handling of an event still in progress when a newer one
            // arrives.
            washFlow.collectLatest { product ->
                if (loadEnabled) {
                    // With items for subscriptions 1 and 2, an event for subscription 2 replaces
                    // that item and keeps the order; an event matching no item leaves the contents
                    // as they were. A null product or a null subscription id goes to a full
                    // reload.
                    if (product?.subscriptionId != null) {
                        Timber.i("Will update existing items due to specific subscription change: %s", product)
                        washesState.value = washesState.value.map {
                            if (it.subscriptionId == product.subscriptionId) product else it
                        }
                    } else {
                        Timber.d("Will reload purchased wash products in %s due to notified change.", this@ActiveWashesHomeScreenFeature)
                        reload(ReloadReason.TRIGGER)
                    }
                }
            }
        }
    }

    @Composable
    override fun RenderFeature(modifier: Modifier) {
        if (washesState.value.isNotEmpty()) {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                HomeScreenSectionHeader(
                    title = stringResource(R.string.home_washes_title),
                    actionButton = stringResource(R.string.home_washes_button_view_all),
                    onActionButtonClick = {
                        navigator.invokeInScope(scope, WashSheetDestination.EntryPointSheet)
                    }
                )
                washesState.value.forEach { item ->
                    ActiveWashItem(item) {
                        // Stored before navigating so that copyProductDetails finds this item when
                        // the details sheet asks for it.
                        selectedWash.value = item
                        navigator.invokeInScope(scope, WashSheetDestination.HomeWashProductDetailsSheet)
                    }
                }
            }
        }
    }

    /** Hands the wash picked on Home to the details screen's view model. */
    fun copyProductDetails(viewModel: WashViewModel) {
        // Does nothing when no wash has been picked.
        val product = selectedWash.value ?: return
        viewModel.loadingState.value = UiState.Content(product)
        viewModel.loadProductDetail(product)
    }

    override suspend fun doReload() {
        loadEnabled = true
        washesState.value = washRepository(WashLimit(2))
        loadState.value = HomeState.LOADED
    }

    override fun onError(throwable: Throwable) {
        washesState.value = listOf()
    }

    override fun shouldReload(reason: ReloadReason): Boolean {
        // Only a REFRESH after a successful load is skipped; before the first load, and for
        // TRIGGER from the flow, the reload goes ahead.
        if (loadState.value == HomeState.LOADED && reason == ReloadReason.REFRESH) {
            Timber.d("Will skip reload for non-trigger reason.")
            return false
        }
        return true
    }
}
