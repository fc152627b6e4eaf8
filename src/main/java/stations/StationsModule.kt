package stations

import org.koin.dsl.module

/**
 * PLACEHOLDER until the stations part's definitions compiles: the stations definitions (app/di7: StationsAPI, StationsRepositoryImpl, StationsViewModel, closest station ...) go here.
 */
val stationsModule = module { }
