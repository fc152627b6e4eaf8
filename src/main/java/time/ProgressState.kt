/*
 * Describes progress as either a known fraction or an unknown amount.
 */
package time

import androidx.compose.runtime.Immutable

@Immutable
sealed class ProgressState {
    @Immutable
    data class Determinate(val progress: Float = 0f) : ProgressState()

    @Immutable
    data object Indeterminate : ProgressState()
}
