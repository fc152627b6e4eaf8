/*
 * Builds an error panel as a composable lambda: a full-width padded column with a centered bold
 * title and a smaller centered message. When onRetry is non-null, a spacer and a compact primary
 * button are added below, and the button calls onRetry directly.
 */
package stations.controls

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ui.components.OmniPrimaryButton
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import spacing.VerticalSpacer

/**
 * This is not a composable itself; string resources are resolved only when the returned lambda
 * runs inside composition.
 */
fun ErrorState(
    onRetry: (() -> Unit)?,
): @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.loading_error_title),
            style = OmniAppTheme.typography.mediumParagraphBold,
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(R.string.stations_error_failed),
            style = OmniAppTheme.typography.smallParagraph,
            textAlign = TextAlign.Center
        )
        // The retry button is only shown when a retry action is available
        onRetry?.let { retry ->
            VerticalSpacer(12.dp, Modifier)
            // The 28.dp height keeps the button compact under the two text lines.
            OmniPrimaryButton(
                onClick = retry,
                modifier = Modifier.height(28.dp)
            ) {
                Text(text = stringResource(R.string.reload))
            }
        }
    }
}
