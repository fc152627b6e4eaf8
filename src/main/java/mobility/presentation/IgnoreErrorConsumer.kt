/*
 * Error consumer that accepts a UiText and ignores it; nothing is shown or logged.
 */
package mobility.presentation

import time.UiText

object IgnoreErrorConsumer : (UiText) -> Unit {
    override fun invoke(error: UiText) {
    }
}
