package account.presentation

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
 * Holds its collaborators privately; only bankIdState is exposed for the UI to read.
 */
class SessionViewModel(
    private val accountRepository: NetworkErrorMapper,
    private val sessionManager: DeleteAccountUseCase,
    private val preferences: LogOutUseCase,
    private val flowLauncher: ResourceProvider,
    private val navigator: ShowMessageUseCase,
    private val dialogs: NavigationUseCase
    ) : ViewModel() {

    /**
     * Null until a BankID state is set; any content type is allowed.
     */
    val bankIdState = mutableStateOf<UiState<*>?>(null)
}
