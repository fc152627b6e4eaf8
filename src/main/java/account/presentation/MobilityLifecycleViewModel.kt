/*
 * Holds the current user as Compose state and keeps it updated from CurrentUserFlowBase, which is
 * observed from construction on with callbacks from UserObserverConfigurer. The biometry policy is
 * only passed through as a public property.
 */
package account.presentation

import account.usecase.CurrentUserFlowBase
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import permission.BiometryPolicy
import se.q8.mobileapp.features.account.domain.model.CurrentUser

class MobilityLifecycleViewModel(
    currentUserFlowBase: CurrentUserFlowBase,
    val repository: BiometryPolicy
) : ViewModel(), DefaultLifecycleObserver {

    val state = mutableStateOf<CurrentUser?>(null)

    init {
        // Until the observed flow first emits a user, state keeps holding null.
        currentUserFlowBase.observe(this, UserObserverConfigurer(this))
    }
}
