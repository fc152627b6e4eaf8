/*
 * Builds a MembershipViewModel from six constructor dependencies. Each bare scope.get() infers its
 * type from the matching constructor parameter, so reordering that constructor needs no change
 * here.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import membership.MembershipViewModel

val RegistrationViewModelDefinition: Function2<Scope, ParametersHolder, MembershipViewModel> = { scope: Scope, it: ParametersHolder ->
    membership.MembershipViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
