package app.di6

import account.presentation.MobilityLifecycleViewModel
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope
/**
 * Both arguments are resolved by their constructor parameter types, in positional order.
 */
val ProfileViewModelDefinition: Function2<Scope, DefinitionParameters, MobilityLifecycleViewModel> = { scope: Scope, it: DefinitionParameters ->
    account.presentation.MobilityLifecycleViewModel(
        scope.get(),
        scope.get()
    )
}
