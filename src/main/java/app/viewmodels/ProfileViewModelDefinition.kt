/*
 * Koin definition that creates MobilityEntryPointViewModel from six container-resolved
 * dependencies, passed positionally.
 */
package app.viewmodels

import account2.CurrentUserStorage
import app.effects.StateEffectBase
import app.mobility.account.LogInUseCase
import app.mobility.nav.MobilityNavHelper
import app.network.errors.NetworkErrorMapper
import mobility.BookingStatusUseCase
import mobility.presentation.MobilityEntryPointViewModel
import org.koin.core.definition.Definition

/**
 * Bound with viewModel, so the instance follows its ViewModel owner; every one of the six types
 * must be bound in a loaded module, or resolution fails.
 */
internal val imageProvider: Definition<MobilityEntryPointViewModel> =
  {
    MobilityEntryPointViewModel(
      get<NetworkErrorMapper>(),
      get<MobilityNavHelper>(),
      get<CurrentUserStorage>(),
      get<BookingStatusUseCase>(),
      get<LogInUseCase>(),
      get<StateEffectBase>(),
    )
  }
