/*
 * Loads past bookings as soon as it is created and holds list and detail state for the screen to
 * observe. User actions go to use cases, and each call is passed viewModelScope.
 */
package booking.history.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.errors.NetworkErrorMapper
import app.rental.ScheduledRentalCarOverview
import app.usecase.NavigationUseCase
import app.usecase.UrlSource
import nav.destination.Up
import navigation5.NavigationRequest
import se.q8.mobileapp.R
import se.q8.mobileapp.features.mobility.core.domain.model.UiLocation
import time.UiText
import mobility.usecase.ListUseCase
import mobility.usecase.ModelUseCase
import navigation2.ResourceProvider
import navigation5.LocationUseCase
import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails
import time.UiState

/**
 * The past bookings and the details of the one last opened.
 */
internal class BookingHistoryViewModel(
    val networkErrorMapper: NetworkErrorMapper,
    val resourceProvider: ResourceProvider,
    val listUseCase: ListUseCase,
    val fetchPaymentMethodsUseCase: ModelUseCase,
    val locations: LocationUseCase,
    val navigation: NavigationUseCase,
) : ViewModel() {

    /**
     * Both states start as Idle(null). They are declared before init, so they already exist when
     * the configurator receives this.
     */
    val loadingState: MutableState<UiState<List<ScheduledRentalCarOverview>>> = mutableStateOf(UiState.Idle(null))
    val detailState: MutableState<UiState<ScheduledRentalCarDetails>> = mutableStateOf(UiState.Idle(null))

    init {
        // Loading starts at construction. The configurator gets the view model itself, so its
        // callbacks can update the states above.
        listUseCase.launch(viewModelScope, PastBookingsCallbacksConfigurator(this))
    }

    fun onTermsAndConditionsClick() {
        // The link comes from a string resource and is wrapped as dynamic text, so it is resolved
        // later.
        val url = UiText.Dynamic(R.string.legal_stuff_button_mobility_terms_and_conditions_link_url)
        // ExternalUrlConfigurer only adds error logging for this URL to the launch.
        navigation.launch(viewModelScope, UrlSource.Global(url), ExternalUrlConfigurer(url))
    }

    fun navigateToLocation(location: UiLocation) {
        // The request is built from the location's position and its name.
        locations.invokeInScope(viewModelScope, NavigationRequest(location.location, location.name))
    }

    /**
     * Up is sent through resourceProvider rather than the navigation use case.
     */
    fun navigateBack() = resourceProvider.invokeInScope(viewModelScope, Up)
}
