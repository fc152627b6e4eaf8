/*
 * Koin definition function that builds a DashboardRepositoryImpl from one dependency resolved by
 * type in the calling scope; the passed parameters are ignored.
 */
package app.di6

import account2.DashboardRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
object DashboardServiceSingleton : Function2<Scope, ParametersHolder, DashboardRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DashboardRepositoryImpl {
        return DashboardRepositoryImpl(scope.get())
    }
}
