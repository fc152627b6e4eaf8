/*
 * Koin definition function that builds a DashboardViewModel. Its five constructor arguments are
 * each resolved by type from the calling scope, and the passed parameters are ignored.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import dashboard.DashboardViewModel
import org.koin.core.scope.Scope
object ViewModelFactory : Function2<Scope, ParametersHolder, DashboardViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DashboardViewModel {
        return DashboardViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
