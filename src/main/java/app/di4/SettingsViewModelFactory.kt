/*
 * Builds AccountViewModel for Koin from two unqualified scope lookups by type, in constructor
 * order, ignoring any injection parameters.
 */
package app.di4

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.presentation.AccountViewModel

object SettingsViewModelFactory : Function2<Scope, ParametersHolder, AccountViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): AccountViewModel {
        return AccountViewModel(
            scope.get(),
            scope.get(),
        )
    }
}
