package ui.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.AppTypography.LocalTypography
import app.theme.CompositionLocals.LocalColors

/**
 * Error text of an OmniTextField's alert box. The colour and style come from composition locals,
 * so a theme change restyles the alert.
 */
@Composable
fun AlertBoxText(text: String) {
    Text(
        text = text,
        color = LocalColors.current.red1,
        style = LocalTypography.current.mediumParagraph
    )
}
