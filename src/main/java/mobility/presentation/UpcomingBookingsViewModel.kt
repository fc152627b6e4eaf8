package mobility.presentation

import android.content.res.Resources
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import consents.ConsentDetailsUseCase
import consents.ConsentsUseCase
import app.errors.ErrorMapper
import app.mobility.nav.MobilityNavHelper
import navigation2.ResourceProvider
import app.network.errors.NetworkErrorMapper
import app.rental2.ActiveRentalUseCase
import app.state.StateSource
import app.usecase.NavigationUseCase
import time.UiState

/**
 * A class used to control the state of the upcoming bookings screen.
 */
class UpcomingBookingsViewModel(
    internal val entryPointFlag: MobilityNavHelper,
    internal val accountRepository: NetworkErrorMapper,
    private val bookingsRepository: ActiveRentalUseCase,
    internal val upcomingBookingsLoader: ConsentsUseCase,
    stateSource: StateSource,
    internal val mobilityRepository: ResourceProvider,
    consentDetails: ConsentDetailsUseCase,
    internal val mobilityNavigator: NavigationUseCase,
    private val resources: Resources
) : ViewModel() {

    /**
     * The current state of the screen.
     */
    val uiState = mutableStateOf<UiState<Any>?>(value = null)

    val loadingState = mutableStateOf<Any?>(value = null)

    /**
     * Kept apart from uiState; ResetLoadingStateAction writes Loading here without touching the
     * main screen state.
     */
    val overlayState = mutableStateOf<UiState<Any>?>(value = null)

    val visibilityState = mutableStateOf<Any?>(value = null)

    /**
     * The consent observer is attached before the first load is requested. The bookings and state
     * observers are attached only after it.
     */
    init {
        consentDetails.observe(this, ConsentsObserverConfigurator(this))
        getUpcomingBookings()
        bookingsRepository.observe(this, BookingsObserverConfigurator(this))
        stateSource.observe(lifecycleOwner = this, configurator = ConfigureObserverBuilder(this))
    }

    /**
     * Loads the upcoming bookings.
     */
    fun getUpcomingBookings() {
        upcomingBookingsLoader.execute(scope = viewModelScope) { builder ->
            builder.onStart = ResetStateAction(viewModel = this)
            builder.onSuccess = SetListStateAction(viewModel = this)
            // Errors are turned into UiText through the network error mapper. Retry re-runs this
            // same load, which resets the state again through onStart.
            builder.onError = { error ->
                val e = ErrorMapper.toUiText(
                    throwable = error,
                    networkErrorMapper = accountRepository
                )
                uiState.value = UiState.Error(message = e, retry = ::getUpcomingBookings)
            }
        }
    }
}
