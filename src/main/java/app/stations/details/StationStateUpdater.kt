/*
 * Configures an opening-status flow's options by setting onNext to a ResultStateSetter over the
 * given state; StationDetails passes its resultState here, and OpeningTimes reads that state.
 */
package app.stations.details

import androidx.compose.runtime.MutableState
import app.usecase.FlowUseCase
import app.stations.details.ResultStateSetter
import stationmodel.OpeningStatus

internal class StationStateUpdater(
    private val resultState: MutableState<OpeningStatus?>,
) : (FlowUseCase.Options.Builder<OpeningStatus>) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder<OpeningStatus>) {
        builder.onNext = ResultStateSetter(resultState)
    }
}
