/*
 * Builds MigrationViaBankIdViewModel from thirteen dependencies that are pulled from the Koin
 * scope by type. Any definition parameters are ignored.
 */
package app.modules.home

import app.mobility.account.LogOutUseCase
import android.content.res.Resources
import bankid.usecase.CollectUserFromBankIdUseCase
import bankid.usecase.InitBankIdUseCase
import bankid.usecase.SignUpViaBankIdUseCase
import app.network.errors.NetworkErrorMapper
import app.events.dispatch.EventListener
import app.notifications.messages.ShowMessageUseCase
import app.migration.bankid.MigrationViaBankIdViewModel
import app.onboarding.ui.OnboardingStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.migration.MigrationProfileProvider
import push.registration.PushTokenRegistrationScheduler
import navigation2.ResourceProvider
import app.usecase.NavigationUseCase

internal object HomeViewModelDefinition : Function2<Scope, ParametersHolder, MigrationViaBankIdViewModel> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder): MigrationViaBankIdViewModel {
        // The arguments are positional, so this order must match the constructor's parameter
        // order. A type missing from the loaded modules makes its scope.get throw.
        return MigrationViaBankIdViewModel(
            scope.get<NetworkErrorMapper>(),
            scope.get<Resources>(),
            scope.get<ResourceProvider>(),
            scope.get<InitBankIdUseCase>(),
            scope.get<CollectUserFromBankIdUseCase>(),
            scope.get<SignUpViaBankIdUseCase>(),
            scope.get<ShowMessageUseCase>(),
            scope.get<OnboardingStorage>(),
            scope.get<MigrationProfileProvider>(),
            scope.get<NavigationUseCase>(),
            scope.get<LogOutUseCase>(),
            scope.get<EventListener>(),
            scope.get<PushTokenRegistrationScheduler>(),
        )
    }
}
