/*
 * Assembles an AccountViewModel from the BankID use cases together with collaborators for
 * messages, onboarding, navigation, events and push registration. All fourteen dependencies are
 * fetched from the Koin scope into locals with explicit types and then passed positionally, so
 * each lookup names its own type.
 */
package app.di6

import account.presentation.AccountViewModel
import account.usecase.CurrentUserFlowBase
import android.content.res.Resources
import app.events.dispatch.EventListener
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.DismissibleMessageUseCase
import app.notifications.messages.ShowMessageUseCase
import app.onboarding.ui.OnboardingStorage
import org.koin.core.parameter.ParametersHolder
import app.usecase.NavigationUseCase
import bankid.usecase.CollectUserFromBankIdUseCase
import bankid.usecase.InitBankIdUseCase
import bankid.usecase.LogInViaBankIdUseCase
import bankid.usecase.SignUpViaBankIdUseCase
import org.koin.core.scope.Scope
import navigation2.ResourceProvider
import push.registration.PushTokenRegistrationScheduler

/**
 * The constructor order differs from the lookup order: dismissibleMessageUseCase and
 * onboardingStorage are passed before currentUserFlow and showMessageUseCase. A new argument must
 * therefore go where the constructor expects it, not where its lookup sits. Lookups run from top
 * to bottom, so the first missing definition stops construction.
 */
val LoginViewModelDefinition: Function2<Scope, ParametersHolder, AccountViewModel> = { scope: Scope, it: ParametersHolder ->
    val networkErrorMapper = scope.get<NetworkErrorMapper>()
    val resources = scope.get<Resources>()
    val resourceProvider = scope.get<ResourceProvider>()
    val initBankIdUseCase = scope.get<InitBankIdUseCase>()
    val collectUserFromBankIdUseCase = scope.get<CollectUserFromBankIdUseCase>()
    val logInViaBankIdUseCase = scope.get<LogInViaBankIdUseCase>()
    val signUpViaBankIdUseCase = scope.get<SignUpViaBankIdUseCase>()
    val currentUserFlow = scope.get<CurrentUserFlowBase>()
    val showMessageUseCase = scope.get<ShowMessageUseCase>()
    val dismissibleMessageUseCase = scope.get<DismissibleMessageUseCase>()
    val onboardingStorage = scope.get<OnboardingStorage>()
    val navigationUseCase = scope.get<NavigationUseCase>()
    val eventListener = scope.get<EventListener>()
    val pushTokenRegistrationScheduler = scope.get<PushTokenRegistrationScheduler>()

    account.presentation.AccountViewModel(
        networkErrorMapper,
        resources,
        resourceProvider,
        initBankIdUseCase,
        collectUserFromBankIdUseCase,
        logInViaBankIdUseCase,
        signUpViaBankIdUseCase,
        dismissibleMessageUseCase,
        onboardingStorage,
        currentUserFlow,
        showMessageUseCase,
        navigationUseCase,
        eventListener,
        pushTokenRegistrationScheduler
    )
}
