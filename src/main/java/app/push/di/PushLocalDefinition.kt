/*
 * Koin definition that creates an FcmTokenStore from one dependency resolved from the scope by
 * type.
 */
package app.push.di

import app.push.FcmTokenStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PushLocalDefinition : (Scope, ParametersHolder) -> FcmTokenStore {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): FcmTokenStore = FcmTokenStore(scope.get())
}
