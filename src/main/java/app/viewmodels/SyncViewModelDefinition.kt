package app.viewmodels

import app.events.dispatch.EventListener
import app.usecase.NavigationUseCase
import mobility.presentation.MobilityRepositoriesViewModel
import navigation2.ResourceProvider
import org.koin.core.definition.Definition

/**
 * Reuses the ResourceProvider, NavigationUseCase and EventListener bindings shared by the other
 * view models.
 */
internal val queryTripsProvider: Definition<MobilityRepositoriesViewModel> =
  {
    MobilityRepositoriesViewModel(
      get<ResourceProvider>(),
      get<NavigationUseCase>(),
      get<EventListener>(),
    )
  }
