package store

import actions.HistoryActions
import app.message.DismissibleMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the message the app's message island shows; null when none is shown.
 */
class TransactionStore : HistoryActions {

    private val message = MutableStateFlow<DismissibleMessage?>(null)

    override fun state(): StateFlow<DismissibleMessage?> = message.asStateFlow()

    /** Dismisses [item] if it is still the message shown. */
    override fun onSelect(item: DismissibleMessage) {
        message.compareAndSet(item, null)
    }

    /** Shows [item] in place of any message shown. */
    override fun onDismiss(item: DismissibleMessage) {
        message.value = item
    }
}
