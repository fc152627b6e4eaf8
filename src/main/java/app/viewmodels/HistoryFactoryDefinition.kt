/*
 * Koin definition exposing ConsentDetailsFetcher, built on the resolved SelneNexRepository, as
 * ConsentDetailsUseCase; as a factory it is rebuilt on each lookup.
 */
package app.viewmodels

import consents.ConsentDetailsFetcher
import consents.ConsentDetailsUseCase
import org.koin.core.definition.Definition
import selnenex.SelneNexRepository

internal val getPastTripsProvider: Definition<ConsentDetailsUseCase> =
  {
    ConsentDetailsFetcher(
      get<SelneNexRepository>(),
    )
  }
