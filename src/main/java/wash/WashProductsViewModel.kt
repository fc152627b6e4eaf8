/*
 * Holds the injected dependencies for the wash products screen and a single Compose state for its
 * UI.
 */
package wash

import time.UiState

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.events.dispatch.EventListener
import app.notifications.messages.ShowMessageUseCase
import app.wash2.WashUseCase
import app.network.errors.NetworkErrorMapper
import navigation2.ResourceProvider

class WashProductsViewModel(
    val navigator: NetworkErrorMapper,
    val resourceProvider: ResourceProvider,
    val productsRepository: WashUseCase,
    val paymentRepository: ShowMessageUseCase,
    val analyticsTracker: EventListener
) : ViewModel() {
    /**
     * This starts as null before any state is set; because it is a mutableStateOf, each write
     * recomposes the composables that read it.
     */
    val uiState = mutableStateOf<UiState<Unit>?>(null)
}
