/*
 * Koin definition that builds a MobilityViewModel by resolving eight dependencies from the
 * container, in the constructor's positional order.
 */
package app.viewmodels

import app.events.dispatch.EventListener
import app.notifications.messages.ShowMessageUseCase
import app.network.errors.NetworkErrorMapper
import app.usecase.NavigationUseCase
import mobility.BookingResultUseCase
import mobility.CancelBookingUseCase
import mobility.presentation.MobilityViewModel
import navigation2.ResourceProvider
import navigation5.LocationUseCase
import org.koin.core.definition.Definition

/**
 * Registered with viewModel in viewModelModule, so each ViewModel owner gets its own instance; a
 * missing binding for any of the eight types fails at creation.
 */
internal val networkDetectorProvider: Definition<MobilityViewModel> =
  {
    MobilityViewModel(
      get<NetworkErrorMapper>(),
      get<LocationUseCase>(),
      get<ResourceProvider>(),
      get<NavigationUseCase>(),
      get<CancelBookingUseCase>(),
      get<ShowMessageUseCase>(),
      get<BookingResultUseCase>(),
      get<EventListener>(),
    )
  }
