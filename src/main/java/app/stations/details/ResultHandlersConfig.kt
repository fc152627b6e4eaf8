/*
 * Sets up a use case builder so that a fetched station, including a null one, goes into the
 * Compose state on success, and a failure is logged with the station id.
 */
package app.stations.details

import androidx.compose.runtime.MutableState
import app.usecase.UseCase
import se.q8.mobileapp.features.stations.domain.model.Station

internal class ResultHandlersConfig(
    private val stationState: MutableState<Station?>,
    private val stationId: Long
) : (UseCase.UseCaseConfig.Builder<Station?>) -> Unit {
    override fun invoke(config: UseCase.UseCaseConfig.Builder<Station?>) {
        config.onSuccess = StationStateSetter(stationState)
        config.onError = FetchErrorHandler(stationId)
    }
}
