package app.di4

import account.usecase.CurrentUserFlowBase
import account.usecase.LogOutUseCase
import app.events.dispatch.EventListener
import app.usecase.NavigationUseCase
import legal.LegalStuffSource
import navigation2.ResourceProvider
import scope.Scope2
import settings.presentation.LegalStuffViewModel

/**
 * Builds LegalStuffViewModel, not a dashboard model. Each lookup is by type alone with no
 * qualifier, and the order must follow the constructor's parameters.
 */
object DashboardViewModelFactory : Function2<Scope2, ti.a_2, LegalStuffViewModel> {
    override fun invoke(scope: Scope2, params: ti.a_2): LegalStuffViewModel {
        return LegalStuffViewModel(
            scope.get(null, ResourceProvider::class, null),
            scope.get(null, CurrentUserFlowBase::class, null),
            scope.get(null, LogOutUseCase::class, null),
            scope.get(null, EventListener::class, null),
            scope.get(null, NavigationUseCase::class, null),
            scope.get(null, LegalStuffSource::class, null),
        )
    }
}
