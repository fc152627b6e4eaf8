/*
 * Koin definition that assembles a PushBundle from preferences and a registration scheduler, both
 * looked up in the scope by parameter type.
 */
package app.push.di

import app.push.PushBundle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PushServiceDefinition : (Scope, ParametersHolder) -> PushBundle {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): PushBundle {
        return PushBundle(
            preferences = scope.get(),
            pushTokenRegistrationScheduler = scope.get()
        )
    }
}
