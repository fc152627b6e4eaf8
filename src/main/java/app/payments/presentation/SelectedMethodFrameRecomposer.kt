/*
 * Composable function object that forwards its stored modifier, set-default callback and boolean
 * key to BiometryAlertBox each time it composes.
 */
package app.payments.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class SelectedMethodFrameRecomposer(private val modifier: Modifier, private val onRequestSetDefault: () -> Unit, private val key: Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BiometryAlertBox(modifier = modifier, onRequestSetDefault, key)
    }
}
