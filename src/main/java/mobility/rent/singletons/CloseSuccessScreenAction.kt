package mobility.rent.singletons

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class CloseSuccessScreenAction(private val viewModel: CheckoutViewModel) : Function0<Unit> {

    override fun invoke() {
        // launch returns at once. The notify action below then runs in the view model scope
        // without blocking the calling thread.
        viewModel.viewModelScope.launch(block = ConfirmedCloseCoroutine(viewModel))
        val canceller = viewModel.canceller
        viewModel.viewModelScope.launch { canceller.notifySuccess(this) }
    }
}
