/*
 * Holds the state of one upcoming rental booking's details and of its cancellation, and turns
 * screen actions into use-case and navigation calls, handing each one viewModelScope.
 * fetchBookingDetails must run before doCancelSelectedUpcomingBooking, since the cancel uses the
 * booking stored by the fetch and does nothing without it. Sheet and back actions go through
 * navigator, while map and external-link actions go through their own use cases.
 */
package mobility.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.usecase.NavigationUseCase
import app.events.dispatch.EventListener
import app.mobility.nav.Route
import app.rental.ScheduledRentalCarOverview
import app.usecase.UrlSource
import mobility.BookingResultUseCase
import mobility.CancelBookingUseCase
import nav.destination.Up
import navigation2.ResourceProvider
import navigation5.LocationUseCase
import navigation5.NavigationRequest
import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails
import se.q8.mobileapp.features.mobility.core.domain.model.UiLocation
import time.UiState
import time.UiText

class MobilityViewModel(
    val bookingRepository: NetworkErrorMapper,
    val entryPointFlags: LocationUseCase,
    val navigator: ResourceProvider,
    val configProvider: NavigationUseCase,
    val featureToggles: CancelBookingUseCase,
    val contentState: ShowMessageUseCase,
    val serviceLocator: BookingResultUseCase,
    val analytics: EventListener
) : ViewModel() {
    val errorState: MutableState<UiState<ScheduledRentalCarDetails>>
    /**
     * Cancel progress carries no payload, so only which state it holds matters.
     */
    val pendingDialog: MutableState<UiState<Unit>>

    /**
     * The upcoming booking whose details were fetched last; the cancel sheet cancels this one.
     */
    private var booking: ScheduledRentalCarOverview? = null

    /**
     * The details start as loading until fetchBookingDetails delivers them; the cancel progress
     * starts idle.
     */
    init {
        errorState = mutableStateOf(UiState.Loading())
        pendingDialog = mutableStateOf(UiState.Idle())
    }

    fun fetchBookingDetails(booking: ScheduledRentalCarOverview) {
        // Kept so the cancel sheet later cancels this booking; each new fetch replaces it.
        this.booking = booking
        serviceLocator.launch(viewModelScope, booking, HandlerBinder(this))
    }

    fun cancelBooking() = navigator.invokeInScope(viewModelScope, Route.CancelBookingSheetRoute)

    /**
     * Same call as navigateBack: both pop one destination with Up.
     */
    fun closeBottomSheet() = navigator.invokeInScope(viewModelScope, Up)

    fun navigateBack() = navigator.invokeInScope(viewModelScope, Up)

    fun doCancelSelectedUpcomingBooking() {
        // Without a fetched booking this returns here and no cancel request is sent.
        val booking = booking ?: return
        featureToggles.launch(viewModelScope, booking, ViewModelConfigurator(this))
    }

    fun navigateToLocation(location: UiLocation) {
        entryPointFlags.invokeInScope(viewModelScope, NavigationRequest(location.location, location.name))
    }

    fun openExternalUrl(url: String) {
        val source = UrlSource.Global(UiText.Plain(url))
        // The same source object goes both to the use case and to its config.
        configProvider.launch(viewModelScope, source, ExternalUrlBuilderConfig(source))
    }
}
