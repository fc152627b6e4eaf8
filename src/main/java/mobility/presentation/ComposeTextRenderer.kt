package mobility.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Colors stay raw Long values and reach BetaBadge unchanged on each composition.
 */
class ComposeTextRenderer(
    private val label: String,
    private val modifier: Modifier,
    private val color: Long,
    private val textColor: Long
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BetaBadge(label, modifier, color, textColor)
    }
}
