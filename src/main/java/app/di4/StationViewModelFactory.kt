/*
 * Builds ContactDetailsViewModel for Koin, resolving five unqualified dependencies from the scope
 * by type in constructor order; injection parameters are not read.
 */
package app.di4

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.presentation.ContactDetailsViewModel

object StationViewModelFactory : Function2<Scope, ParametersHolder, ContactDetailsViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ContactDetailsViewModel {
        return ContactDetailsViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
