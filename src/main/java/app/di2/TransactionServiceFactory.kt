/*
 * Builds the RatingStoreImpl registered as the single RatingStore, backed by
 * ObjectSharedPreferences resolved from the scope. The call parameters are ignored.
 */
package app.di2

import app.prefs.ObjectSharedPreferences
import rating.prefs.RatingStoreImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TransactionServiceFactory : (Scope, ParametersHolder) -> RatingStoreImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RatingStoreImpl =
        RatingStoreImpl(scope.get<ObjectSharedPreferences>())
}
