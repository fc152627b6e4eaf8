/*
 * Koin definition function that builds a CurrentUserLocalRepository from one dependency resolved
 * by type in the calling scope; the passed parameters are ignored.
 */
package app.di6

import account2.CurrentUserLocalRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
object CurrentUserRepositorySingleton : Function2<Scope, ParametersHolder, CurrentUserLocalRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CurrentUserLocalRepository {
        return CurrentUserLocalRepository(scope.get())
    }
}
