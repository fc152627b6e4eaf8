package app.di4

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope as Scope2
import settings.presentation.AccountViewModel

/**
 * Builds AccountViewModel from two type-only lookups, in constructor order: user flow, then
 * resources.
 */
object SettingsViewModelFactory : Function2<Scope2, ParametersHolder, AccountViewModel> {
    override fun invoke(scope: Scope2, params: ParametersHolder): AccountViewModel {
        return AccountViewModel(
            scope.get(),
            scope.get(),
        )
    }
}
