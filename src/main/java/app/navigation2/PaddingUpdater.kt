/*
 * Suspend block that merges two paddings into paddingState: the top is the sum of both tops, the
 * bottom is the base bottom and the sides are zero. It then stores extraPadding in extraState.
 */
package app.navigation2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

internal class PaddingUpdater(
    private val paddingState: MutableState<PaddingValues>,
    private val basePadding: PaddingValues,
    private val extraPadding: PaddingValues,
    private val extraState: MutableState<PaddingValues>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val calculateTopPadding = basePadding.calculateTopPadding()
        // Example: a base top of 24 dp, an extra top of 56 dp and a base bottom of 48 dp give (0,
        // 80, 0, 48).
        paddingState.value =
            PaddingValues(0.dp, extraPadding.calculateTopPadding() + calculateTopPadding, 0.dp, basePadding.calculateBottomPadding())
        extraState.value = extraPadding
    }
}
