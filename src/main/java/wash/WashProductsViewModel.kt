package wash

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.events.dispatch.EventListener
import app.notifications.messages.ShowMessageUseCase
import app.wash2.WashUseCase
import app.network.errors.NetworkErrorMapper
import navigation2.ResourceProvider

/**
 * Collaborators come in through the constructor; uiState starts out holding null.
 */
class WashProductsViewModel(
    private val navigator: NetworkErrorMapper,
    private val resourceProvider: ResourceProvider,
    private val productsRepository: WashUseCase,
    private val paymentRepository: ShowMessageUseCase,
    private val analyticsTracker: EventListener
) : ViewModel() {
    private val uiState = mutableStateOf(null)
}
