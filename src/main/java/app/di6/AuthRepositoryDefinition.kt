/*
 * Builds a PhoneAuthRepositoryFirebaseImpl from three constructor dependencies resolved by type;
 * resolution fails if any of the three has no definition in the scope.
 */
package app.di6

import account2.PhoneAuthRepositoryFirebaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
internal val AuthRepositoryDefinition: Function2<Scope, ParametersHolder, PhoneAuthRepositoryFirebaseImpl> = { scope: Scope, it: ParametersHolder ->
    PhoneAuthRepositoryFirebaseImpl(
        scope.get(),
        scope.get(), scope.get()
    )
}
