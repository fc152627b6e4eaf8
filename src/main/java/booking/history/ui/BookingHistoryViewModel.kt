package booking.history.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.errors.NetworkErrorMapper
import app.rental.ScheduledRentalCarOverview
import app.usecase.NavigationUseCase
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

    val loadingState: MutableState<UiState<List<ScheduledRentalCarOverview>>> = mutableStateOf(UiState.Idle(null))
    val detailState: MutableState<UiState<ScheduledRentalCarDetails?>> = mutableStateOf(UiState.Idle(null))

    init {
        // Loading starts when the view model is created and runs in viewModelScope, so it is tied
        // to this view model's lifetime.
        listUseCase.launch(viewModelScope, PastBookingsCallbacksConfigurator(this))
    }
}
