package mobility.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Colors are kept as raw Long values and turned into Colors for BetaBadge on each composition.
 */
class ComposeTextRenderer(
    private val label: String,
    private val modifier: Modifier,
    private val color: Long,
    private val textColor: Long
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BetaBadge(label, modifier, Color(color.toULong()), Color(textColor.toULong()))
    }
}
