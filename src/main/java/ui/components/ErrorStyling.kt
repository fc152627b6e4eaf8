/*
 * Bundles header and message text styles with a button's height and top margin.
 */
package ui.components

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class ErrorStyling(
    val header: TextStyle,
    val message: TextStyle,
    val buttonHeight: Dp,
    val buttonMarginTop: Dp,
)
