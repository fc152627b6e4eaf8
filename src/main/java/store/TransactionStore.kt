package store

import actions.HistoryActions
import app.message.DismissibleMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The in-app message on show (null: none). Showing replaces it; dismissing clears it only while it
 * is still the one on show.
 */
class TransactionStore : HistoryActions {
    private val message = MutableStateFlow<DismissibleMessage?>(null)

    override fun state(): StateFlow<DismissibleMessage?> = message

    override fun onSelect(item: DismissibleMessage) {
        message.compareAndSet(item, null)
    }

    override fun onDismiss(item: DismissibleMessage) {
        message.value = item
    }
}
