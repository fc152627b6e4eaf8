/*
 * Configures a location-permission flow's options by installing, as onNext, a BooleanStateSetter
 * built on the state passed in at construction.
 */
package app.stations.details

import androidx.compose.runtime.MutableState
import app.usecase.FlowUseCase
import location.LocationPermission

internal class MapStateSetup(
    private val loadingState: MutableState<Boolean>,
) : (FlowUseCase.Options.Builder<LocationPermission>) -> Unit {
    override fun invoke(opts: FlowUseCase.Options.Builder<LocationPermission>) {
        opts.onNext = BooleanStateSetter(loadingState)
    }
}
