/*
 * Assembles a PhoneAuthViewModel from fifteen scope lookups and passes sixteen arguments to it
 * positionally. Every dependency is first resolved into a local with an explicit type, so each
 * scope.get names its own type instead of inferring it from the constructor. The
 * PhoneAuthRepository is resolved only so that its authState and authStateFlow can be read, and
 * the view model receives those two values rather than the repository itself.
 */
package app.di6

import account.presentation.PhoneAuthViewModel
import account2.PhoneAuthRepository
import android.content.res.Resources
import app.migration.Environment
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.DismissibleMessageUseCase
import app.notifications.messages.ShowMessageUseCase
import app.onboarding.ui.OnboardingStorage
import org.koin.core.parameter.ParametersHolder
import app.usecase.NavigationUseCase
import dialer.DialerCountriesUseCase
import org.koin.core.scope.Scope
import navigation2.ResourceProvider
import phoneauth.PhoneLogInBase
import phoneauth.PhoneSignUpBase
import phoneauth.PhoneUseCaseBase
import phoneauth.VerificationUseCaseBase
import push.registration.PushTokenRegistrationScheduler

/**
 * Both repository properties are read once, while this definition runs. The argument order follows
 * the constructor, not the order of the lookups. For example, environment is resolved last but is
 * passed before authState and authStateFlow. When editing, keep each position aligned with the
 * matching constructor parameter.
 */
internal val DashboardViewModelDefinition: Function2<Scope, ParametersHolder, PhoneAuthViewModel> = { scope: Scope, it: ParametersHolder ->
    val repository = scope.get<PhoneAuthRepository>()

    val networkErrorMapper = scope.get<NetworkErrorMapper>()
    val resources = scope.get<Resources>()
    val resourceProvider = scope.get<ResourceProvider>()
    val showLoginErrorUseCase = scope.get<ShowMessageUseCase>()
    val dismissibleMessageUseCase = scope.get<DismissibleMessageUseCase>()
    val dialerCountriesUseCase = scope.get<DialerCountriesUseCase>()
    val onboardingStorage = scope.get<OnboardingStorage>()
    val phoneUseCase = scope.get<PhoneUseCaseBase>()
    val verificationUseCase = scope.get<VerificationUseCaseBase>()
    val phoneLogInBase = scope.get<PhoneLogInBase>()
    val phoneSignUpBase = scope.get<PhoneSignUpBase>()
    val navigationUseCase = scope.get<NavigationUseCase>()
    val pushTokenRegistrationScheduler = scope.get<PushTokenRegistrationScheduler>()

    val authState = repository.authState
    val authStateFlow = repository.authStateFlow

    val environment = scope.get<Environment>()

    PhoneAuthViewModel(
        networkErrorMapper,
        resources,
        resourceProvider,
        showLoginErrorUseCase,
        dismissibleMessageUseCase,
        dialerCountriesUseCase,
        onboardingStorage,
        phoneUseCase,
        verificationUseCase,
        phoneLogInBase,
        phoneSignUpBase,
        navigationUseCase,
        pushTokenRegistrationScheduler,
        environment,
        authState,
        authStateFlow,
    )
}
