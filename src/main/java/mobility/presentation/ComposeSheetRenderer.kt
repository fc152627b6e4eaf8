/*
 * Composable function object that renders ActionIconWithLabel with the stored flags on each
 * composition.
 */
package mobility.presentation

import androidx.compose.runtime.Composable

class ComposeSheetRenderer(private val flags: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ActionIconWithLabel(flags)
    }
}
