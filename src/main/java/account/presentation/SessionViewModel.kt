/*
 * Exposes three account actions, each launched in viewModelScope so that it ends with the view
 * model. Closing the bottom sheet navigates Up through flowLauncher. Deleting the account runs
 * sessionManager with AccountActionsConfigurer callbacks. Opening a link runs dialogs with a
 * global URL source.
 */
package account.presentation

import androidx.lifecycle.viewModelScope
import app.usecase.UrlSource
import nav.destination.Up
import time.UiText

import account.usecase.DeleteAccountUseCase
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.mobility.account.LogOutUseCase
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.usecase.NavigationUseCase
import navigation2.ResourceProvider
import time.UiState

/**
 * Its collaborators are read by the handlers; bankIdState is what the UI reads.
 */
class SessionViewModel(
    val accountRepository: NetworkErrorMapper,
    val sessionManager: DeleteAccountUseCase,
    val preferences: LogOutUseCase,
    val flowLauncher: ResourceProvider,
    val navigator: ShowMessageUseCase,
    val dialogs: NavigationUseCase
    ) : ViewModel() {

    /**
     * Null until a state is first set; the star projection lets it hold a UiState of any content
     * type.
     */
    val bankIdState = mutableStateOf<UiState<*>?>(null)

    fun closeBottomSheet() {
        flowLauncher.invokeInScope(viewModelScope, Up)
    }

    fun deleteAccount() {
        sessionManager.launch(viewModelScope, AccountActionsConfigurer(this))
    }

    fun openExternalUrl(url: String) {
        // The URL is wrapped as plain UiText for a global source and is also passed as a raw
        // string to ExternalUrlConfigurator.
        dialogs.launch(viewModelScope, UrlSource.Global(UiText.Plain(url)), ExternalUrlConfigurator(url))
    }
}
