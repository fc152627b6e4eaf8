package settings.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import account.usecase.CurrentUserFlowBase
import account.usecase.LogOutUseCase
import app.events.dispatch.EventListener
import app.mobility.account.LogOutUseCase as MobilityLogOutUseCase
import app.usecase.NavigationUseCase
import navigation2.ResourceProvider

class SettingsViewModel(
    val profileRepository: ResourceProvider,
    currentUserFlow: CurrentUserFlowBase,
    val consentsFlow: LogOutUseCase,
    val updateCommand: MobilityLogOutUseCase,
    val saveCommand: NavigationUseCase,
    val saveStateHolder: EventListener,
) : ViewModel() {

  /**
   * Null until a value is assigned; readers must handle the absent number.
   */
  val phoneNumber: MutableState<String?> = mutableStateOf(null)
  /**
   * Starts empty, so the UI shows no consents before data arrives.
   */
  val consentState: MutableState<List<Any>> = mutableStateOf(emptyList())

  init {
    // Runs once per view model instance, when it is constructed.
    currentUserFlow.observe(this, CurrentUserRequestConfigurer(this))
  }
}
