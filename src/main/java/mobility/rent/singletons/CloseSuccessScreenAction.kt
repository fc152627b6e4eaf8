package mobility.rent.singletons

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import rating.NotifySuccessAction

class CloseSuccessScreenAction(private val viewModel: CheckoutViewModel) : Function0<Unit> {

    override fun invoke() {
        // launch returns at once. runBlocking below then blocks the calling thread until the
        // notify action finishes.
        viewModel.viewModelScope.launch(block = ConfirmedCloseCoroutine(viewModel, null))
        val canceller = viewModel.canceller
        runBlocking(block = NotifySuccessAction(canceller, null))
    }
}
