/*
 * Builds the MobilityNavHelper from one dependency Koin resolves by type; AppModules registers it
 * as single, so one instance is shared.
 */
package app.di

import app.mobility.nav.MobilityNavHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MobilityRepositoryFactory : Function2<Scope, ParametersHolder, MobilityNavHelper> {
    /**
     * Creates the [MobilityNavHelper] instance.
     */
    override fun invoke(receiver: Scope, it: ParametersHolder) =
        MobilityNavHelper(receiver.get())
}
