/*
 * Koin definition that wraps the resolved EventFlow in a new FixedStateSource for each StateSource
 * request.
 */
package app.viewmodels

import app.state.FixedStateSource
import app.state.StateSource
import flow3.EventFlow
import org.koin.core.definition.Definition

internal val getSessionInfoProvider: Definition<StateSource> =
  {
    FixedStateSource(
      get<EventFlow>(),
    )
  }
