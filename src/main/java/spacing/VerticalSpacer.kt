/*
 * Composable that adds a fixed vertical gap inside a column.
 */
package spacing

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Empty vertical gap of [height].
 */
@Composable
fun VerticalSpacer(height: Dp, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, then the height.
    Spacer(modifier = modifier.height(height))
}
