package app.di6

import account2.DashboardRepositoryImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope as Scope2
object DashboardServiceSingleton : Function2<Scope2, DefinitionParameters, DashboardRepositoryImpl> {
    override fun invoke(p1: Scope2, p2: DefinitionParameters): DashboardRepositoryImpl {
        // Its single dependency is resolved by type from the scope.
        return DashboardRepositoryImpl(p1.get())
    }
}
