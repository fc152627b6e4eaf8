/*
 * Holds the active rental's screen state and turns user actions into use-case calls. Construction
 * starts observing rental details through rentalStateSource. It passes the view model itself plus
 * a ContentBuilderLambda bound to it. The three action methods each launch a use case in
 * viewModelScope, so their work ends when the view model is cleared.
 */
package activebooking

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mobility.nav.Route
import app.usecase.UrlSource
import navigation5.NavigationRequest
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails
import se.q8.mobileapp.features.mobility.core.domain.model.UiLocation
import time.UiState
import time.UiText
import app.events.dispatch.EventListener
import app.usecase.NavigationUseCase
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.rental2.EndRentalUseCase
import app.rental2.ObserveActiveRentalDetailsUseCase
import navigation2.ResourceProvider
import navigation5.LocationUseCase

/**
 * Each dependency is a public val. The calls below go by these property names, not by the types'
 * names.
 */
class ActiveBookingViewModel(
    val rentalRepository: NetworkErrorMapper,
    val bookingRepository: LocationUseCase,
    val userRepository: ResourceProvider,
    val vehicleRepository: NavigationUseCase,
    val doorRepository: ShowMessageUseCase,
    val returnRepository: EndRentalUseCase,
    val rentalStateSource: ObserveActiveRentalDetailsUseCase,
    val eventListener: EventListener,
): ViewModel() {
    /**
     * The end-rental progress. Idle means no end has started yet.
     */
    val isLoading: MutableState<UiState<Unit>> = mutableStateOf(UiState.Idle(null))

    /**
     * The active rental's details, as the details screen and the end-rental sheet read them.
     */
    val errorState: MutableState<UiState<ActiveRentalDetails>> = mutableStateOf(UiState.Loading())

    /**
     * Observation starts during construction, so callers never need to trigger the first load.
     * errorState stays Loading until something writes to it.
     */
    init {
        observeActiveRentalDetails()
    }

    fun observeActiveRentalDetails() {
        rentalStateSource.launch(this, ContentBuilderLambda(this))
    }

    fun endRental() {
        // Only hands Route.EndRentalSheetRoute to userRepository; the end itself is not started
        // here.
        userRepository.invokeInScope(viewModelScope, Route.EndRentalSheetRoute)
    }

    fun navigateToLocation(location: UiLocation) {
        // The request is built from the location's coordinates field and its display name.
        bookingRepository.invokeInScope(viewModelScope, NavigationRequest(location.location, location.name))
    }

    fun openExternalUrl(url: String) {
        // The raw string is wrapped as plain, untranslated text inside a global URL source.
        vehicleRepository.invokeInScope(viewModelScope, UrlSource.Global(UiText.Plain(url)))
    }
}
