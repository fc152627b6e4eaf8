package app.di4

import account.usecase.CurrentUserFlowBase
import navigation2.ResourceProvider
import org.koin.core.scope.Scope as Scope2
import settings.presentation.AccountViewModel

/**
 * Builds AccountViewModel from two type-only lookups, in constructor order: user flow, then
 * resources.
 */
object SettingsViewModelFactory : Function2<Scope2, ti.a_2, AccountViewModel> {
    override fun invoke(scope: Scope2, params: ti.a_2): AccountViewModel {
        return AccountViewModel(
            scope.get(CurrentUserFlowBase::class),
            scope.get(ResourceProvider::class),
        )
    }
}
