package mobility.rent.singletons

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class CloseSuccessScreenAction(private val viewModel: CheckoutViewModel) : Function0<Unit> {

    override fun invoke() {
        // launch returns at once. runBlocking below then blocks the calling thread until the
        // notify action finishes.
        viewModel.viewModelScope.launch(block = ConfirmedCloseCoroutine(viewModel))
        val canceller = viewModel.canceller
        runBlocking { canceller.notifySuccess(this) }
    }
}
