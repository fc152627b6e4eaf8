package app.di6

import account2.PhoneAuthRepositoryFirebaseImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope
/**
 * The three arguments are resolved by position and type, so their order has to match the
 * constructor's.
 */
internal val AuthRepositoryDefinition: Function2<Scope, DefinitionParameters, PhoneAuthRepositoryFirebaseImpl> = { scope: Scope, it: DefinitionParameters ->
    PhoneAuthRepositoryFirebaseImpl(
        scope.get(),
        scope.get(), scope.get()
    )
}
