package app.push.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import push.registration.PushTokenRegistrationScheduler

/**
 * A new scheduler is built on every request, and the scope is passed on to ni.a_2.c.
 */
object PushTokenDefinition : (Scope, ParametersHolder) -> PushTokenRegistrationScheduler {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): PushTokenRegistrationScheduler = PushTokenRegistrationScheduler(
        ni.a_2.c(scope)
    )
}
