package mobility.presentation

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.effects.StateEffectBase
import app.mobility.account.LogInUseCase
import app.mobility.nav.MobilityNavHelper
import app.mobility.nav.Route
import app.network.errors.NetworkErrorMapper
import app.rental.MobilityUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import mobility.BookingStatusUseCase
import account2.CurrentUserStorage
import location.LocationPermission
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import time.UiState

/**
 * A view model that controls user navigation for the mobility flow.
 */
internal class MobilityEntryPointViewModel(
    internal val accountRepository: NetworkErrorMapper,
    internal val entryPointFlag: MobilityNavHelper,
    internal val profile: CurrentUserStorage,
    internal val mobilityRepository: BookingStatusUseCase,
    internal val navigationRouter: LogInUseCase,
    stateEffect: StateEffectBase
) : ViewModel() {
    /**
     * The current state of the screen.
     */
    val uiState = mutableStateOf<UiState<Any>?>(value = null)

    /**
     * The permission status for location.
     */
    var permissionStatus: LocationPermission = LocationPermission.DENIED

    init {
        Timber.i(message = "Initialising MobilityEntryPointViewModel.")
        // Registered in init, so error observation is in place before any load is started.
        stateEffect.observe(
            lifecycleOwner = this,
            configurator = ErrorObserverConfigurator(viewModel = this)
        )
    }

    /**
     * Loads the app user and routes to onboarding, the mobility user lookup or the
     * location permission rationale screen.
     */
    internal suspend fun onStartAsync() {
        Timber.d(message = "Did call onStartAsync() in entry point view model.")
        // Loading is set first so the screen shows progress while the user lookup runs off the
        // main thread.
        setState(state = UiState.Loading())
        // The lookup runs on Dispatchers.IO, and the rest of this function resumes on the caller's
        // dispatcher.
        val user = withContext(
            context = Dispatchers.IO,
            block = FetchUserSuspend(viewModel = this@MobilityEntryPointViewModel)
        )
        // Without an app user, the permission check is skipped and onboarding is shown. uiState
        // stays Loading.
        if (user == null) {
            Timber.d(
                message = "Navigating to onboarding without app user."
            )
            MobilityNavHelper.logMessage(
                message = "Navigating to OnboardingScreen without app user [OnboardingScreen]."
            )
            entryPointFlag.navigator(Route.OnboardingRoute)
            return
        }
        // Only a granted location permission leads to the mobility user fetch. permissionStatus
        // starts as DENIED, so it has to be updated before this runs, or the rationale screen
        // always follows.
        if (permissionStatus.isGranted) {
            Timber.d(message = "Will fetch mobility user.")
            mobilityRepository.execute(
                scope = viewModelScope,
                config = ScreenContentBuilder(viewModel = this@MobilityEntryPointViewModel, user = user)
            )
        } else {
            Timber.d(message = "Will navigate to location permission rationale screen.")
            viewModelScope.launch(
                block = NavigateToLocationPermissionRoutine(viewModel = this@MobilityEntryPointViewModel)
            )
        }
    }

    /**
     * On disposal the flag goes back to true, as in ContinueWithLocationPermissionAction, but
     * without navigating back.
     */
    override fun onCleared() {
        with(receiver = Timber) {
            i(message = "Disposing of MobilityEntryPointViewModel.")
        }
        with(receiver = entryPointFlag) {
            MobilityNavHelper.logMessage(message = "Resetting pending entry point flag to true.")
            active.set(true)
        }
    }

    /**
     * Exits the mobility module.
     */
    internal fun exitMobility() {
        // Launched in viewModelScope, so the exit is cancelled if the view model is cleared before
        // it completes.
        viewModelScope.launch {
            entryPointFlag.exitToHome()
        }
    }

    /**
     * Sets the state of the screen.
     *
     * @param state The new state of the screen.
     */
    internal fun setState(state: UiState<Any>) {
        // Each call replaces the previous state. null is only the initial value, because this
        // setter takes a non-null state.
        uiState.value = state
    }

    /**
     * Routes the user to the mobility main screen when the mobility user's telephone is
     * verified and a driving license is present, otherwise to the welcome back screen.
     *
     * @param user The app user.
     * @param mobilityUser The mobility user.
     */
    internal fun routeByMobilityUser(
        user: CurrentUser,
        mobilityUser: MobilityUser
    ) {
        with(receiver = Timber) {
            d(
                message = "Will validate account (user=%s, mobilityUser=%s) and select relevant screen.",
                args = *arrayOf(user.omniAppId, mobilityUser.id)
            )
        }
        // Both checks must pass. A verified telephone without a driving license still leads to the
        // welcome back screen.
        if (mobilityUser.isTelephoneVerified && mobilityUser.hasDrivingLicense) {
            Timber.d(message = "Will navigate to mobility main screen.")
            viewModelScope.launch(
                block = NavigateToMobilityMainRoutine(viewModel = this@MobilityEntryPointViewModel)
            )
        } else {
            Timber.d(message = "Will navigate to welcome back screen.")
            viewModelScope.launch {
                navigateToWelcomeBackScreen()
            }
        }
    }
}
