/*
 * Builds EmailViewModel for Koin by resolving five unqualified dependencies from the scope by
 * type, in constructor order; the params holder is never read.
 */
package app.di4

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.presentation.EmailViewModel

object HistoryViewModelFactory : Function2<Scope, ParametersHolder, EmailViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): EmailViewModel {
        return EmailViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
