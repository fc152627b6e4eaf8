/*
 * Private callback that accepts a UiText and ignores it entirely.
 */
package mobility.presentation

import time.UiText

private data object IgnoreResultCallback : (UiText) -> Unit {
    override fun invoke(it: UiText) = Unit
}
