/*
 * Keeps the arguments of one CancelButton call so that invoke can repeat it with the same
 * modifier, text, handler and enabled flag.
 */
package ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/** Recomposes CancelButton with the arguments of its last call. */
class ComponentRecomposeLambda(
    val changed: Int,
    val default: Int,
    val modifier: Modifier,
    val text: String,
    val onClick: () -> Unit,
    val enabled: Boolean,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Passes the stored flags with their lowest bit set, and hands the composer over as
        // CancelButton's third argument.
        CancelButton(
            updateChangedFlags(changed or 1),
            default,
            composer,
            modifier,
            text,
            onClick,
            enabled,
        )
    }
}
