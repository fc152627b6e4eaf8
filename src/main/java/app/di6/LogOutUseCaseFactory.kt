/*
 * Koin definition function that constructs LogOutUseCaseImpl. Each of the six scope.get() calls
 * resolves the type of the constructor parameter in its position, and the passed parameters are
 * unused.
 */
package app.di6

import account.usecase.LogOutUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
object LogOutUseCaseFactory : Function2<Scope, ParametersHolder, LogOutUseCaseImpl>{
    override fun invoke(scope: Scope, parameters: ParametersHolder): LogOutUseCaseImpl {
        return LogOutUseCaseImpl(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
