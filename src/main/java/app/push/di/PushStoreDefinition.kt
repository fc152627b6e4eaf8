/*
 * Koin definition that builds a PushPermissionRepository; each of its two arguments is resolved by
 * the type of the parameter it fills.
 */
package app.push.di

import app.push2.PushPermissionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PushStoreDefinition : (Scope, ParametersHolder) -> PushPermissionRepository {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): PushPermissionRepository = PushPermissionRepository(scope.get(), scope.get())
}
