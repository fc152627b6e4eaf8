package app.di6

import account2.CurrentUserLocalRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
object CurrentUserRepositorySingleton : Function2<Scope, ParametersHolder, CurrentUserLocalRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): CurrentUserLocalRepository {
        // The one dependency is resolved by type from the scope; parameters unused.
        return CurrentUserLocalRepository(p1.get())
    }
}
