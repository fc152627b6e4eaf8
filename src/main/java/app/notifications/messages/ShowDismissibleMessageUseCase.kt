/*
 * Passes the given DismissibleMessage to the repository's onDismiss, with no result of its own.
 */
package app.notifications.messages

import actions.HistoryActions
import app.message.DismissibleMessage

class ShowDismissibleMessageUseCase(
    private val repository: HistoryActions
) : ShowMessageUseCase() {

    override suspend fun doInvoke(params: DismissibleMessage) {
        repository.onDismiss(params)
    }
}
