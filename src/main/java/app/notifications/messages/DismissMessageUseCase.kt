/*
 * Passes the given DismissibleMessage to the repository's onSelect and returns nothing.
 */
package app.notifications.messages

import actions.HistoryActions
import app.message.DismissibleMessage

class DismissMessageUseCase(
    private val repository: HistoryActions
) : DismissibleMessageUseCase() {

    override suspend fun doInvoke(params: DismissibleMessage) {
        repository.onSelect(params)
    }
}
