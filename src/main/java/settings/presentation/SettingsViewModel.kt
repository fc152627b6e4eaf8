/*
 * Backs the settings screen: it holds the current user and a list of legal items as Compose state,
 * and turns each screen action into a destination passed to the profileRepository provider.
 * Observing the current user starts as soon as the view model is built. Logging out starts two use
 * cases, one aimed at the Profile tab and one for the mobility account.
 */
package settings.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.usecase.CurrentUserFlowBase
import account.usecase.LogOutUseCase
import app.events.dispatch.EventListener
import app.mobility.account.LogOutUseCase as MobilityLogOutUseCase
import app.usecase.NavigationUseCase
import legal.LegalItem
import nav.destination.Destination
import nav.destination.Route
import nav.destination.Tab
import nav.destination.Up
import navigation2.ResourceProvider
import se.q8.mobileapp.features.account.domain.model.CurrentUser

class SettingsViewModel(
    val profileRepository: ResourceProvider,
    currentUserFlow: CurrentUserFlowBase,
    val consentsFlow: LogOutUseCase,
    val updateCommand: MobilityLogOutUseCase,
    val saveCommand: NavigationUseCase,
    val eventListener: EventListener,
) : ViewModel() {
  /**
   * Starts as null; screens reading it must handle a missing user.
   */
  val currentUser: MutableState<CurrentUser?> = mutableStateOf(null)
  val consentState: MutableState<List<LegalItem>> = mutableStateOf(emptyList())

  init {
    currentUserFlow.observe(this, CurrentUserRequestConfigurer(this))
  }

  /**
   * Every navigate method goes through here, sending one destination to the provider within
   * viewModelScope.
   */
  private fun navigateTo(destination: Destination) {
    profileRepository.invokeInScope(viewModelScope, destination)
  }

  /**
   * Personal info, marketing consent and legal use SheetRoute destinations, while payments uses
   * Route.Payments and back uses Up.
   */
  fun navigateToPersonalInfo() = navigateTo(SheetRoute.PersonalInfoRoute)

  fun navigateToPaymentMethods() = navigateTo(Route.Payments)

  fun navigateToMarketingConsent() = navigateTo(SheetRoute.MarketingConsentRoute)

  fun navigateToLegalStuff() = navigateTo(SheetRoute.LegalStuffRoute)

  fun navigateBack() = navigateTo(Up)

  // Logs out to the profile tab, and out of the mobility session.
  fun logOut() {
    // Both use cases are started in turn in the same scope, and neither call passes anything to
    // the other.
    consentsFlow.launch(viewModelScope, Tab.Profile, LogoutFlowBuilder)
    updateCommand.launch(viewModelScope, LogoutConfigurer)
  }
}
