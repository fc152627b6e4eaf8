/*
 * Turns UI intents into navigation through MobilityNavHelper and a NavigationUseCase, each run in
 * viewModelScope. On construction it starts observing the current user via MobilityBuilderConfig.
 * The LoginResetHandler that config installs reads mobilityEnabled and sets entryPoints.active, so
 * those two members are state shared between this class and that handler.
 */
package mobility.account.setup

import account.usecase.CurrentUserFlowBase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mobility.nav.ExitMobilityContinuation
import app.mobility.nav.MobilityNavHelper
import app.mobility.nav.Route
import app.mobility.nav.NavigateUpContinuation
import app.usecase.NavigationUseCase
import app.usecase.UrlSource
import navigation4.AuthRoute
import nav.destination.Up
import kotlinx.coroutines.launch
import time.UiText

internal class MobilityViewModel(
    val dispatcher: NavigationUseCase,
    val entryPoints: MobilityNavHelper,
    currentUserFlow: CurrentUserFlowBase
) : ViewModel() {

    /**
     * Read by LoginResetHandler on every user emission and cleared by resetEntryPoint; it is a
     * public var, so code outside this class can change it.
     */
    var mobilityEnabled = false

    /**
     * Observation starts as soon as the view model is built, with this instance passed as the
     * owner.
     */
    init {
        currentUserFlow.observe(
            this,
            MobilityBuilderConfig(this)
        )
    }

    /**
     * The flag is cleared before navigating up, so a login that arrives during that navigation
     * does not restart the mobility flow.
     */
    fun resetEntryPoint() {
        mobilityEnabled = false
        viewModelScope.launch(block = NavigateUpContinuation(entryPoints))
    }

    fun exitMobility() {
        viewModelScope.launch(block = ExitMobilityContinuation(entryPoints))
    }

    fun navigateToAccountSetup() {
        viewModelScope.launch(block = NavigateToAccountSetupJob(this))
    }

    fun showGuestBottomSheet() {
        entryPoints.navigateToDestination(viewModelScope, Route.OnboardingGuestSheetRoute)
    }

    fun closeBottomSheet() {
        entryPoints.navigateToDestination(viewModelScope, Up)
    }

    fun logIn() {
        entryPoints.navigateToDestination(viewModelScope, AuthRoute.LogInRoute)
    }

    fun signUp() {
        entryPoints.navigateToDestination(viewModelScope, AuthRoute.SignUpRoute)
    }

    /**
     * Wraps the url as plain text in a global url source; if opening it fails, the error is only
     * logged with the url, not shown to the user.
     */
    fun openExternalUrl(url: String) {
        val globalSource = UrlSource.Global(UiText.Plain(url))
        dispatcher.launch(viewModelScope, globalSource) {
            onError = ExternalUrlErrorLogger(url)
        }
    }
}
