/*
 * Koin definition exposing SelneNexRepository.getRentalEvents() as EventFlow; bound as single, so
 * that call runs once.
 */
package app.viewmodels

import flow3.EventFlow
import org.koin.core.definition.Definition
import selnenex.SelneNexRepository

internal val dataDeletionProvider: Definition<EventFlow> =
  {
    val selneNexRepository = get<SelneNexRepository>()
    selneNexRepository.getRentalEvents()
  }
