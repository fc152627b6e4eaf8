/*
 * Koin definition that builds a StationsViewModel from eight collaborators, all resolved from the
 * scope; the parameters holder is not read, so every view model built this way gets its inputs
 * only from the scope's definitions.
 */
package app.di7

import org.koin.core.parameter.ParametersHolder
import app.station.RecentStationListUseCase
import app.station.StationListUseCase
import app.station.StringUseCase
import app.station.StationUseCase
import app.stations.filter.FilterGroupsAction
import app.stations.filter.FilterStationsUseCase
import app.stations.filter.StationsAction
import app.stations.flow.StationsFlow
import stations.screen.StationsViewModel
import org.koin.core.scope.Scope

object PaymentsViewModelDefinition : Function2<Scope, ParametersHolder, StationsViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): StationsViewModel {
        // Each get throws if its type has no definition reachable from this scope, so all eight
        // types must be registered before the view model is requested.
        val filterGroupsAction = scope.get<FilterGroupsAction>()
        val filterStationsUseCase = scope.get<FilterStationsUseCase>()
        val stationsAction = scope.get<StationsAction>()
        val stationsFlow = scope.get<StationsFlow>()
        val stringUseCase = scope.get<StringUseCase>()
        val recentStationListUseCase = scope.get<RecentStationListUseCase>()
        val stationListUseCase = scope.get<StationListUseCase>()
        val stationUseCase = scope.get<StationUseCase>()

        // Arguments are positional, so their order here must stay the same as the
        // StationsViewModel constructor's parameter order.
        return StationsViewModel(
            filterGroupsAction,
            filterStationsUseCase,
            stationsAction,
            stationsFlow,
            stringUseCase,
            recentStationListUseCase,
            stationListUseCase,
            stationUseCase
        )
    }
}
