/*
 * Assembles a SessionViewModel from six dependencies, which are resolved into typed locals and
 * then passed positionally.
 */
package app.di6

import account.presentation.SessionViewModel
import account.usecase.DeleteAccountUseCase
import app.mobility.account.LogOutUseCase
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import org.koin.core.parameter.ParametersHolder
import app.usecase.NavigationUseCase
import org.koin.core.scope.Scope
import navigation2.ResourceProvider

/**
 * Argument positions follow the constructor rather than the lookups. For example, logOutUseCase is
 * fetched fifth but passed third, ahead of resourceProvider and showLoginErrorUseCase.
 */
val PhoneAuthViewModelDefinition: Function2<Scope, ParametersHolder, SessionViewModel> = { scope: Scope, it: ParametersHolder ->
    val networkErrorMapper = scope.get<NetworkErrorMapper>()
    val deleteAccountUseCase = scope.get<DeleteAccountUseCase>()
    val resourceProvider = scope.get<ResourceProvider>()
    val showLoginErrorUseCase = scope.get<ShowMessageUseCase>()
    val logOutUseCase = scope.get<LogOutUseCase>()
    val navigationUseCase = scope.get<NavigationUseCase>()

    account.presentation.SessionViewModel(
        networkErrorMapper,
        deleteAccountUseCase,
        logOutUseCase,
        resourceProvider,
        showLoginErrorUseCase,
        navigationUseCase
    )
}
