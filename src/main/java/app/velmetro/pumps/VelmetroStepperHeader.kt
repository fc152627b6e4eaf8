/*
 * Draws the top of a step screen, where VelmetroStepperHeader puts VelmetroHeader above a progress
 * bar whose fill animates toward each new progress value. CancelButton is a separate pill-shaped
 * button made of text and an icon.
 */
package app.velmetro.pumps

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import velmetro.presentation.VelmetroHeader
import ui.components.ProgressBar

@Composable
fun CancelButton(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // clip comes before clickable so the press ripple stays inside the circle shape; when enabled
    // is false, the row still draws but ignores clicks.
    Row(
        modifier =
            modifier
                .clip(shape = CircleShape)
                .clickable(enabled = enabled, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(Modifier.width(8.dp))
        Text(text = stringResource(R.string.fuel_setup_button_cancel), style = OmniAppTheme.typography.mediumParagraph)
        Spacer(Modifier.width(8.dp))
        // The icon has no content description because the cancel text beside it already labels the
        // button.
        Icon(
            painter = painterResource(R.drawable.ic_cancel),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = OmniAppTheme.colors.text,
        )
        Spacer(Modifier.width(8.dp))
    }
}

@Composable
fun VelmetroStepperHeader(
    progress: Float,
    label: String,
    onBackClick: () -> Unit,
    onCancelClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // animateFloatAsState shows the first progress value without animating, then moves from the
    // shown value to each new target, for example from 0.25 to 0.5 using the default animation
    // spec.
    val progressState = animateFloatAsState(targetValue = progress)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        VelmetroHeader(
            label = label,
            onBackClick = onBackClick,
            modifier = Modifier.fillMaxWidth(),
            onCancelClick = onCancelClick,
        )
        // Reading progressState.value during composition makes this scope recompose on each
        // animation frame, so the bar width follows the animated value rather than the raw
        // progress.
        ProgressBar(
            widthFraction = progressState.value,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
