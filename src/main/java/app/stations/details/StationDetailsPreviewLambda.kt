package app.stations.details

import androidx.compose.runtime.Composable
import features.stations.details.FixedOpeningStatusUseCase
import features.stations.details.NoOpCallTelephoneUseCase
import app.effects.NoOpEffect
import navigation5.NoOpLocationUseCase
import stationmodel.StationPreviews

internal object StationDetailsPreviewLambda {
    /**
     * Renders StationDetails with sample station data. Every callback and use case is a no-op or
     * fixed stub, and no position is known.
     */
    val instance: @Composable () -> Unit = {
        StationDetails(
            station = StationPreviews.sampleStation,
            position = null,
            onClose = NoOpLambda.instance,
            callTelephoneUseCase = NoOpCallTelephoneUseCase,
            locationUseCase = NoOpLocationUseCase,
            stateEffectBase = NoOpEffect,
            observeOpeningStatusUseCase = FixedOpeningStatusUseCase,
        )
    }
}
