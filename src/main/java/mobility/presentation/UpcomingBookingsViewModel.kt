/*
 * Holds the Compose state behind the upcoming bookings screens and turns user actions into
 * navigation. On creation it registers observers for consent details, active rentals and a state
 * source, each configured by a helper object that receives this view model, and starts loading the
 * upcoming bookings. Loading goes through upcomingBookingsLoader, whose start, success and error
 * callbacks decide what upcomingBookings holds. Most navigation passes viewModelScope and a route
 * to entryPointFlag, while external links go through mobilityNavigator.
 */
package mobility.presentation

import kotlinx.coroutines.launch
import time.UiText
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental
import app.rental.ScheduledRentalCarOverview
import app.rental.MobilityUser
import app.usecase.UrlSource
import app.mobility.nav.Route
import android.content.res.Resources
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import consents.ConsentDetailsUseCase
import consents.ConsentsUseCase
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
internal class UpcomingBookingsViewModel(
    internal val entryPointFlag: MobilityNavHelper,
    internal val accountRepository: NetworkErrorMapper,
    internal val bookingsRepository: ActiveRentalUseCase,
    internal val upcomingBookingsLoader: ConsentsUseCase,
    stateSource: StateSource,
    internal val mobilityRepository: ResourceProvider,
    consentDetails: ConsentDetailsUseCase,
    internal val mobilityNavigator: NavigationUseCase,
    internal val resources: Resources
) : ViewModel() {

    /**
     * The upcoming bookings, as the main screen lists them.
     */
    val upcomingBookings = mutableStateOf<UiState<List<ScheduledRentalCarOverview>>>(UiState.Loading())

    /**
     * The active rental, or Content(null) when there is none. ResetLoadingStateAction writes
     * Loading here without touching the upcoming list.
     */
    val activeBooking = mutableStateOf<UiState<ActiveRental?>>(UiState.Loading())

    /**
     * Starts as null and is never assigned inside this class, so any value comes from code outside
     * it, such as the observer helpers handed this view model.
     */
    val mobilityUser = mutableStateOf<MobilityUser?>(value = null)

    /**
     * The upcoming booking last opened, which the details screen shows.
     */
    val state = mutableStateOf<ScheduledRentalCarOverview?>(value = null)

    /**
     * The load starts between the observer registrations, so the consent-details observer is in
     * place before it and the rental and state-source observers are registered after it has been
     * launched.
     */
    init {
        consentDetails.observe(this, ViewModelConfigurer(this))
        getUpcomingBookings()
        bookingsRepository.observe(this, MobilityModuleConfig(this))
        stateSource.observe(lifecycleOwner = this, configurator = ConfigureObserverBuilder(this))
    }

    /**
     * Loads the upcoming bookings.
     */
    fun getUpcomingBookings() {
        // The trailing lambda configures the loader's start, success and error callbacks; the
        // first two are helper objects that receive this view model.
        upcomingBookingsLoader.execute(scope = viewModelScope) {
            onStart = ResetStateAction(stateHolder = this@UpcomingBookingsViewModel)
            onSuccess = SetListStateAction(stateHolder = this@UpcomingBookingsViewModel)
            // Maps the failure to a message, passing null as the second argument, and stores an
            // Error whose retry calls getUpcomingBookings again, so a retry restarts the whole
            // load with all three callbacks.
            onError = { error ->
                val e = accountRepository.toErrorMessage(error, null)
                upcomingBookings.value = UiState.Error(message = e, retry = ::getUpcomingBookings)
            }
        }
    }

    fun exitMobility() {
        // Launches a coroutine in viewModelScope that invokes ExitMobilitySuspend with this view
        // model.
        viewModelScope.launch { ExitMobilitySuspend(this@UpcomingBookingsViewModel).invoke() }
    }

    /**
     * This and the navigation methods below hand viewModelScope and, where needed, a target route
     * to entryPointFlag and return whatever it returns.
     */
    fun navigateBack() = entryPointFlag.navigateUp(viewModelScope)

    fun navigateToBookingWizard() = entryPointFlag.navigateToDestination(viewModelScope, Route.NewCarRentalRoute)

    fun navigateToHistory() = entryPointFlag.navigateToDestination(viewModelScope, Route.BookingHistoryRoute)

    fun navigateToActiveBooking() = entryPointFlag.navigateToDestination(viewModelScope, Route.ActiveBookingDetailsRoute)

    fun navigateToUpcomingBookingDetails(booking: ScheduledRentalCarOverview) {
        // The booking must be stored before navigating so the details screen can read it from
        // state; each call overwrites the previously opened booking.
        state.value = booking
        entryPointFlag.navigateToDestination(viewModelScope, Route.UpcomingBookingDetailsRoute)
    }

    fun showDoorStateBottomSheet() = entryPointFlag.navigateToDestination(viewModelScope, Route.DoorStateSheetRoute)

    fun showReportDamageBottomSheet() = entryPointFlag.navigateToDestination(viewModelScope, Route.ReportDamageSheetRoute)

    fun openExternalUrl(url: UiText) {
        // Wraps the text in a global URL source and passes the same text and this view model to
        // ConfigureRequestAction, which configures the launch request.
        mobilityNavigator.launch(viewModelScope, UrlSource.Global(url), ConfigureRequestAction(url, this))
    }
}
