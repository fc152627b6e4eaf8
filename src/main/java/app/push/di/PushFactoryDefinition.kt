/*
 * Koin definition that builds a RegisterPushTokenUseCaseImpl; both arguments are resolved from the
 * scope by the constructor's parameter types.
 */
package app.push.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pushtoken.RegisterPushTokenUseCaseImpl

object PushFactoryDefinition : (Scope, ParametersHolder) -> RegisterPushTokenUseCaseImpl {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): RegisterPushTokenUseCaseImpl = RegisterPushTokenUseCaseImpl(
        scope.get(),
        scope.get()
    )
}
