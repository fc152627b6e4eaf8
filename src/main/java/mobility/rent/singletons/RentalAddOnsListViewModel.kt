/*
 * Holds the add-ons list state and the collaborators that this package's loader, state builder and
 * error handler read directly. It also forwards external-URL and maps requests, and both are tied
 * to viewModelScope.
 */
package mobility.rent.singletons

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.network.errors.NetworkErrorMapper
import app.rental.usecase.AddOnsUseCase
import app.rental.usecase.RentalSummaryBuilder
import app.usecase.NavigationUseCase
import navigation5.LocationUseCase
import navigation5.NavigationRequest
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import se.q8.mobileapp.features.mobility.core.domain.model.SelectableRentalAddOn
import time.UiState

class RentalAddOnsListViewModel(
    val carService: AddOnsUseCase,
    val addOnsRepository: RentalSummaryBuilder,
    val checkoutUseCase: NavigationUseCase,
    val navigator: LocationUseCase,
    val resourceProvider: NetworkErrorMapper,
) : ViewModel() {

    /**
     * Null before any load. The error handler replaces it with an Error that holds a retry.
     */
    val addOnsState = mutableStateOf<UiState<List<SelectableRentalAddOn>>?>(null)

    fun openExternalUrl(url: String) {
        // With two arguments, this call resolves to the top-level suspend openExternalUrl rather
        // than recursing into this one-argument method.
        viewModelScope.launch { openExternalUrl(url, this@RentalAddOnsListViewModel) }
    }

    /** Opens the pick-up station in the maps app. */
    fun openMaps(location: RentalLocation) {
        navigator.invokeInScope(viewModelScope, NavigationRequest(location.location, location.name))
    }
}
