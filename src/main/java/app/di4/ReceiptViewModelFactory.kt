/*
 * Builds NameViewModel for Koin from five unqualified scope lookups by type, in constructor order;
 * parameters passed at injection time are not read.
 */
package app.di4

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.presentation.NameViewModel

object ReceiptViewModelFactory : Function2<Scope, ParametersHolder, NameViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): NameViewModel {
        return NameViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
