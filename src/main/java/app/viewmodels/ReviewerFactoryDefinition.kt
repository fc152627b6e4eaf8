/*
 * Koin definition supplying ConsentsFetcher over the resolved SelneNexRepository as
 * ConsentsUseCase, with a fresh fetcher per factory lookup.
 */
package app.viewmodels

import consents.ConsentsFetcher
import consents.ConsentsUseCase
import org.koin.core.definition.Definition
import selnenex.SelneNexRepository

internal val suppressReviewDialogProvider: Definition<ConsentsUseCase> =
  {
    ConsentsFetcher(
      get<SelneNexRepository>(),
    )
  }
