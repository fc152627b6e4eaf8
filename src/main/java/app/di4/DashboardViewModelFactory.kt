package app.di4

import account.usecase.CurrentUserFlowBase
import account.usecase.LogOutUseCase
import app.events.dispatch.EventListener
import app.usecase.NavigationUseCase
import legal.LegalStuffSource
import navigation2.ResourceProvider
import org.koin.core.scope.Scope as Scope2
import settings.presentation.LegalStuffViewModel

/**
 * Builds LegalStuffViewModel, not a dashboard model. Each lookup is by type alone with no
 * qualifier, and the order must follow the constructor's parameters.
 */
object DashboardViewModelFactory : Function2<Scope2, ti.a_2, LegalStuffViewModel> {
    override fun invoke(scope: Scope2, params: ti.a_2): LegalStuffViewModel {
        return LegalStuffViewModel(
            scope.get(ResourceProvider::class),
            scope.get(CurrentUserFlowBase::class),
            scope.get(LogOutUseCase::class),
            scope.get(EventListener::class),
            scope.get(NavigationUseCase::class),
            scope.get(LegalStuffSource::class),
        )
    }
}
