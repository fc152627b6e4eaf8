/*
 * Builds a MobilityLifecycleViewModel from two constructor dependencies, each resolved by the type
 * declared at its position; a missing definition for either one fails construction.
 */
package app.di6

import account.presentation.MobilityLifecycleViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
val ProfileViewModelDefinition: Function2<Scope, ParametersHolder, MobilityLifecycleViewModel> = { scope: Scope, it: ParametersHolder ->
    account.presentation.MobilityLifecycleViewModel(
        scope.get(),
        scope.get()
    )
}
