package app.push.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import push.registration.PushTokenRegistrationScheduler

/**
 * A new scheduler is built on every request, built on the app's context.
 */
internal object PushTokenDefinition : (Scope, ParametersHolder) -> PushTokenRegistrationScheduler {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): PushTokenRegistrationScheduler = PushTokenRegistrationScheduler(
        scope.androidContext()
    )
}
