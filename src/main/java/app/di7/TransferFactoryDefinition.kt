/*
 * Koin definition that builds a CallTelephoneUseCaseImpl around the Android context registered
 * with Koin; androidContext throws if none was set.
 */
package app.di7

import org.koin.core.parameter.ParametersHolder
import features.stations.details.CallTelephoneUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

internal object TransferFactoryDefinition : Function2<Scope, ParametersHolder, CallTelephoneUseCaseImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): CallTelephoneUseCaseImpl {
        val context = scope.androidContext()
        return CallTelephoneUseCaseImpl(context)
    }
}
