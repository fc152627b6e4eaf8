/*
 * Stub status source that ignores the station and emits a single status: open, closing at 22:00,
 * with the closing message. The flow then completes instead of refreshing.
 */
package features.stations.details

import java.time.LocalTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import se.q8.mobileapp.R
import se.q8.mobileapp.features.stations.domain.model.Station
import stationmodel.OpeningStatus

internal object FixedOpeningStatusUseCase : ObserveOpeningStatusUseCase() {
    override suspend fun doInvoke(station: Station): Flow<OpeningStatus> =
        flowOf(
            OpeningStatus(
                isOpen = true,
                nextEvent = LocalTime.of(22, 0),
                nextEventMessage = R.string.stations_details_status_opened_closing,
            ),
        )
}
