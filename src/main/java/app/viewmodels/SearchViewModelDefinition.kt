/*
 * Koin definition for UpcomingBookingsViewModel, resolving nine constructor arguments, including
 * Android Resources.
 */
package app.viewmodels

import android.content.res.Resources
import app.mobility.nav.MobilityNavHelper
import app.network.errors.NetworkErrorMapper
import app.rental2.ActiveRentalUseCase
import app.state.StateSource
import app.usecase.NavigationUseCase
import consents.ConsentDetailsUseCase
import consents.ConsentsUseCase
import mobility.presentation.UpcomingBookingsViewModel
import navigation2.ResourceProvider
import org.koin.core.definition.Definition

/**
 * ConsentsUseCase, ConsentDetailsUseCase and StateSource come from factories in viewModelModule,
 * so each new view model gets its own instances; the EventFlow inside that StateSource is the
 * shared single.
 */
internal val locationProvider: Definition<UpcomingBookingsViewModel> =
  {
    UpcomingBookingsViewModel(
      get<MobilityNavHelper>(),
      get<NetworkErrorMapper>(),
      get<ActiveRentalUseCase>(),
      get<ConsentsUseCase>(),
      get<StateSource>(),
      get<ResourceProvider>(),
      get<ConsentDetailsUseCase>(),
      get<NavigationUseCase>(),
      get<Resources>(),
    )
  }
