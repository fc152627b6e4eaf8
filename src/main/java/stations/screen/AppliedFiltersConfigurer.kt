/*
 * Wires a flow use case that emits applied station filter groups into the view model. Each emitted
 * list goes to AppliedFiltersUpdater, and any error is logged by AppliedFiltersErrorLogger.
 */
package stations.screen

import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup
import app.usecase.FlowUseCase

class AppliedFiltersConfigurer(private val viewModel: StationsViewModel) :
    (FlowUseCase.Options.Builder<List<StationFilterGroup>>) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder<List<StationFilterGroup>>) {
        builder.onNext = AppliedFiltersUpdater(viewModel)
        builder.onError = AppliedFiltersErrorLogger
    }
}
