/*
 * Renders a full-width alert box with a 16 dp top inset. The isError flag picks the colour pair:
 * red4 background with red1 text for errors, otherwise primary4 with primary1. As an extension on
 * AnimatedVisibilityScope, it can only be called inside an AnimatedVisibility content block.
 */
package app.signup.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import ui.components.AlertBox

@Composable
internal fun AnimatedVisibilityScope.AnimatedAlertContent(
    text: String,
    isError: Boolean,
) {
    AlertBox(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
        backgroundColor = if (isError) OmniAppTheme.colors.red4 else OmniAppTheme.colors.primary4,
    ) {
        Text(
            text = text,
            style = OmniAppTheme.typography.mediumParagraph,
            color = if (isError) OmniAppTheme.colors.red1 else OmniAppTheme.colors.primary1,
        )
    }
}
