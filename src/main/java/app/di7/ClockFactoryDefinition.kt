/*
 * Koin definition that builds an ObserveCurrentOpeningStatusUseCaseImpl around a system clock;
 * nothing is resolved from the scope or the parameters.
 */
package app.di7

import org.koin.core.parameter.ParametersHolder
import features.stations.details.ObserveCurrentOpeningStatusUseCaseImpl
import java.time.Clock
import java.time.ZoneId
import org.koin.core.scope.Scope

internal object ClockFactoryDefinition : Function2<Scope, ParametersHolder, ObserveCurrentOpeningStatusUseCaseImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): ObserveCurrentOpeningStatusUseCaseImpl {
        // The zone is fixed instead of taken from the device default, so times read from this
        // clock are in that zone whatever the device setting is.
        val zoneId = ZoneId.of("Europe/Stockholm")

        val clock = Clock.system(zoneId)
        return ObserveCurrentOpeningStatusUseCaseImpl(clock)
    }
}
