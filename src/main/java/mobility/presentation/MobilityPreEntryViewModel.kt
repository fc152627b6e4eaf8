package mobility.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.dispatch.EventListener
import app.mobility.nav.Route
import app.usecase.NavigationUseCase
import app.usecase.UrlSource
import nav.destination.Up
import navigation2.ResourceProvider
import se.q8.mobileapp.R
import time.UiText

/**
 * Backs the choice of how to rent: renting in the app goes to the mobility entry point, truck
 * rental opens the rental website.
 */
class MobilityPreEntryViewModel(
    val resourceProvider: ResourceProvider,
    val navigationUseCase: NavigationUseCase,
    val eventListener: EventListener,
) : ViewModel() {

    fun onBackClick() {
        resourceProvider.invokeInScope(viewModelScope, Up)
    }

    fun onTruckRentalClick() {
        val url = UrlSource.Global(UiText.Dynamic(R.string.mobility_dummy_welcome_screen_truck_rental_link_url))
        navigationUseCase.launch(viewModelScope, url, TruckRentalClickAction(url))
    }

    fun onMobilityClick() {
        resourceProvider.invokeInScope(viewModelScope, Route.EntryPointRoute)
    }
}
