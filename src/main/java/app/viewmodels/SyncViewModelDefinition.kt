/*
 * Koin definition building MobilityPreEntryViewModel from ResourceProvider, NavigationUseCase and
 * EventListener, in constructor order.
 */
package app.viewmodels

import app.events.dispatch.EventListener
import app.usecase.NavigationUseCase
import mobility.presentation.MobilityPreEntryViewModel
import navigation2.ResourceProvider
import org.koin.core.definition.Definition

/**
 * Bound with viewModel, so each owner gets one instance.
 */
internal val queryTripsProvider: Definition<MobilityPreEntryViewModel> =
  {
    MobilityPreEntryViewModel(
      get<ResourceProvider>(),
      get<NavigationUseCase>(),
      get<EventListener>(),
    )
  }
