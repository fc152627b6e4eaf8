/*
 * Koin definition that builds the registration task worker from scope dependencies plus one value
 * given at request time.
 */
package app.push.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import se.q8.mobileapp.features.push.worker.RegisterPushTokenRegistrationTaskWorker

object RegisterPushTokenWorkerDefinition :
    (Scope, ParametersHolder) -> RegisterPushTokenRegistrationTaskWorker {
    /**
     * The second argument comes from params, so callers must pass it when requesting the worker.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): RegisterPushTokenRegistrationTaskWorker = RegisterPushTokenRegistrationTaskWorker(
        scope.get(),
        params.get(),
        scope.get(),
        scope.get()
    )
}
