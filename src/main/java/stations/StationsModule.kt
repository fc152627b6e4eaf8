/*
 * Koin module for stations. It registers the API and repository as singles, and the use cases and
 * flows as factories built fresh per injection. Most entries call a definition function with this
 * (the Koin scope, for resolving dependencies) and it (the parameters handed to get). The view
 * model is tied to its owner's lifecycle.
 */
package stations

import app.di7.CardServiceSingleton
import app.di7.CardsFactoryDefinition
import app.di7.CardsFactoryDefinitionAlt
import app.di7.ClockFactoryDefinition
import app.di7.FleetCardsServiceDefinition
import app.di7.OrdersFactoryDefinition
import app.di7.PaymentsViewModelDefinition
import app.di7.PaymentsFactoryDefinition
import app.di7.ProfileFactoryDefinition
import app.di7.ReceiptsFactoryDefinition
import app.di7.RefundFactoryDefinition
import app.di7.SessionFactoryDefinition
import app.di7.SingleMapperDefinition
import app.di7.StationsApiDefinition
import app.di7.StationsDataDefinition
import app.di7.StationsFactoryDefinition
import app.di7.StationsRepositoryDefinition
import app.di7.TokenSingleDefinition
import app.di7.TransactionsFactoryDefinition
import app.di7.TransferFactoryDefinition
import app.di7.UserFactoryDefinition
import app.station.RecentStationListUseCase
import app.station.StationListUseCase
import app.station.StationSearchQueryUseCase
import app.station.StationUseCase
import app.station.StringUseCase
import app.stations.filter.FetchFilterGroupsAction
import app.stations.filter.FilterGroupsAction
import app.stations.filter.FilterStationsInPlaceUseCase
import app.stations.filter.FilterStationsUseCase
import app.stations.filter.GetFiltersUseCase
import app.stations.filter.StationsAction
import app.stations.flow.StationFlow
import app.stations.flow.StationsFlow
import app.stations.repository.StationRepository
import features.stations.details.CallTelephoneUseCase
import features.stations.details.ObserveOpeningStatusUseCase
import navigation5.LocationUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import providers.ItemSourceProvider
import se.q8.mobileapp.features.stations.data.network.StationsAPI
import stations2.GetCurrentStationUseCase

/**
 * The stations part: API, repository (one cached copy of the station list) and use cases.
 */
val stationsModule = module {
    // Singles are built once, and every get of that type receives the same instance.
    single<StationsAPI> { StationsApiDefinition(this, it) }
    // Only one StationRepository exists for the whole graph.
    single<StationRepository> { StationsDataDefinition(this, it) }
    factory<StationsAction> { StationsFactoryDefinition(this, it) }
    // The one entry built in place: FetchFilterGroupsAction takes a single dependency, resolved by
    // type.
    factory<FilterGroupsAction> { FetchFilterGroupsAction(get()) }
    // The definition names don't match the types they build, so check which definition provides
    // which type before changing either.
    factory<StationsFlow> { PaymentsFactoryDefinition(this, it) }
    factory<StationFlow> { CardsFactoryDefinitionAlt(this, it) }
    factory<FilterStationsUseCase> { TokenSingleDefinition(this, it) }
    factory<FilterStationsInPlaceUseCase> { UserFactoryDefinition(this, it) }
    factory<GetFiltersUseCase> { RefundFactoryDefinition(this, it) }
    factory<StringUseCase> { CardsFactoryDefinition(this, it) }
    factory<RecentStationListUseCase> { OrdersFactoryDefinition(this, it) }
    factory<StationListUseCase> { ReceiptsFactoryDefinition(this, it) }
    factory<StationSearchQueryUseCase> { TransactionsFactoryDefinition(this, it) }
    factory<StationUseCase> { ProfileFactoryDefinition(this, it) }
    factory<CallTelephoneUseCase> { TransferFactoryDefinition(this, it) }
    factory<ObserveOpeningStatusUseCase> { ClockFactoryDefinition(this, it) }
    factory<LocationUseCase> { SingleMapperDefinition(this, it) }
    // Factory: every injection of this use case gets a new instance.
    factory<ClosestStationUseCase> { SessionFactoryDefinition(this, it) }
    factory<GetCurrentStationUseCase> { StationsRepositoryDefinition(this, it) }
    // Survives configuration changes for as long as its ViewModelStore owner lives.
    viewModel { PaymentsViewModelDefinition(this, it) }
    // The closest-station card on Home, one instance shared with its details sheet.
    single { FleetCardsServiceDefinition(this, it) }
    // bind also registers this single instance under ItemSourceProvider, so both types resolve to
    // the same object.
    single { CardServiceSingleton(this, it) } bind ItemSourceProvider::class
}
