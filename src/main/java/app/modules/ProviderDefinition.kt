/*
 * Koin definition that returns the same NoOpLogOutUseCase value for every LogOutUseCase lookup.
 */
package app.modules

import app.mobility.account.LogOutUseCase
import app.mobility.account.NoOpLogOutUseCase
import org.koin.core.definition.Definition

internal val dummyLogOutProvider: Definition<LogOutUseCase> =
  {
    NoOpLogOutUseCase
  }
