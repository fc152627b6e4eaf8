package settings.presentation

import account.usecase.CurrentUserFlowBase
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import navigation2.ResourceProvider
import se.q8.mobileapp.features.account.domain.model.CurrentUser

class AccountViewModel(
    currentUserFlow: CurrentUserFlowBase,
    private val userStore: ResourceProvider,
) : ViewModel() {

    /**
     * Null until the flow emits its first user.
     */
    val userState = mutableStateOf<CurrentUser?>(null)

    /**
     * Subscribes at construction, so userState fills without any call from the UI.
     */
    init {
        currentUserFlow.observe(this, StateBuilderConfigurer(this))
    }
}
