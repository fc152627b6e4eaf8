/*
 * Holds the current user for an account screen and turns clicks into navigation. Each click
 * handler passes a fixed destination to navigateTo, which hands it to the resource provider along
 * with viewModelScope. In init, the user flow is observed with this view model as owner and a
 * configurer that sets its callbacks.
 */
package settings.presentation

import account.usecase.CurrentUserFlowBase
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import navigation2.ResourceProvider
import account.presentation.AccountDestination
import androidx.lifecycle.viewModelScope
import nav.destination.Destination
import nav.destination.Up
import se.q8.mobileapp.features.account.domain.model.CurrentUser

class AccountViewModel(
    currentUserFlow: CurrentUserFlowBase,
    private val userStore: ResourceProvider,
) : ViewModel() {

    /**
     * Starts as null, meaning no user is known yet.
     */
    val userState = mutableStateOf<CurrentUser?>(null)

    init {
        currentUserFlow.observe(this, StateBuilderConfigurer(this))
    }

    private fun navigateTo(destination: Destination) {
        userStore.invokeInScope(viewModelScope, destination)
    }

    fun onDeleteAccountClick() = navigateTo(AccountDestination.DeleteAccountDestination)

    fun onBackClick() = navigateTo(Up)

    fun onNameEditClick() = navigateTo(SheetRoute.NameUpdateRoute)

    fun onEmailEditClick() = navigateTo(SheetRoute.EmailUpdateRoute)

    fun onTelephoneEditClick() = navigateTo(SheetRoute.PhoneNumberUpdateRoute)
}
