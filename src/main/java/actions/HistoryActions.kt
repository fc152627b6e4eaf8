package actions

import app.message.DismissibleMessage
import flow2.MarketingConsentsViewModel

/**
 * Exposes state and handles selecting or dismissing a message.
 */
public interface HistoryActions {

    public fun state(): MarketingConsentsViewModel

    public fun onSelect(item: DismissibleMessage)

    public fun onDismiss(item: DismissibleMessage)
}
