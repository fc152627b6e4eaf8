/*
 * Lays out one flow step as a single top-aligned column that stacks the shared header, the station
 * name, the step heading and then the caller's content.
 */
package app.velmetro.pumps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
/**
 * Screen frame for one velmetro step: a header with progress, then station and step heading, then
 * the caller's content.
 */
@Composable
fun VelmetroStepper(
    station: String,
    stepHeader: String,
    progress: Float,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    onCancelClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Only this column gets the caller's modifier, so the caller's sizing never reaches the inner
    // texts.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header title comes from a fixed string resource rather than a parameter, so every
        // step shows the same title.
        VelmetroStepperHeader(
            progress = progress,
            label = stringResource(R.string.fuel_title),
            onBackClick = onBackClick,
            onCancelClick = onCancelClick,
        )
        // The 40 dp top padding here and the 16 dp bottom padding on the heading set every gap,
        // because the column adds no spacing of its own.
        Text(
            text = station,
            modifier = Modifier.padding(top = 40.dp),
            style = OmniAppTheme.typography.tinyParagraph,
        )
        Text(
            text = stepHeader,
            modifier = Modifier.padding(bottom = 16.dp),
            style = OmniAppTheme.typography.h2,
        )
        content()
    }
}
