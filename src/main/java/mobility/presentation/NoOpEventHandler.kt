/*
 * Handles UiText events by ignoring every message it receives.
 */
package mobility.presentation

import time.UiText

internal object NoOpEventHandler : (UiText) -> Unit {
    override fun invoke(text: UiText) {
    }
}
