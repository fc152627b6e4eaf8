/*
 * Exposes the repository's state() StateFlow, holding the current DismissibleMessage or null, as
 * this use case's result.
 */
package app.notifications.messages

import actions.HistoryActions
import app.message.DismissibleMessage
import kotlinx.coroutines.flow.StateFlow

class ClearMessageAction(
    private val repository: HistoryActions
) : MessageAction() {

    override suspend fun doInvoke(params: Unit): StateFlow<DismissibleMessage?> = repository.state()
}
