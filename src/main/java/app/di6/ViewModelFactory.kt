package app.di6

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import dashboard.DashboardViewModel
import org.koin.core.scope.Scope
object ViewModelFactory : Function2<Scope, DefinitionParameters, DashboardViewModel> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): DashboardViewModel {
        // Each of the five arguments is resolved from the scope by its parameter type.
        return DashboardViewModel(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get()
        )
    }
}
