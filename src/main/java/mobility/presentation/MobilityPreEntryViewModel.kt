package mobility.presentation

import androidx.lifecycle.ViewModel
import app.events.dispatch.EventListener
import app.usecase.NavigationUseCase
import navigation2.ResourceProvider

/**
 * Holds its dependencies as public properties and defines no behaviour of its own.
 */
class MobilityPreEntryViewModel(
    val resourceProvider: ResourceProvider,
    val navigationUseCase: NavigationUseCase,
    val eventListener: EventListener,
) : ViewModel()
