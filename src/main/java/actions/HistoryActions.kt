/*
 * Contract for a screen holding one dismissible message: it exposes the message as a flow and
 * takes selection and dismissal.
 */
package actions

import app.message.DismissibleMessage
import kotlinx.coroutines.flow.StateFlow

public interface HistoryActions {

    public fun state(): StateFlow<DismissibleMessage?>

    public fun onSelect(item: DismissibleMessage)

    public fun onDismiss(item: DismissibleMessage)
}
