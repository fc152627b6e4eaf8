package app.di6

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope
import membership.MembershipViewModel

/**
 * Each of the six arguments is resolved from the scope by the type of its constructor parameter.
 */
val RegistrationViewModelDefinition: Function2<Scope, DefinitionParameters, MembershipViewModel> = { scope: Scope, it: DefinitionParameters ->
    membership.MembershipViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
