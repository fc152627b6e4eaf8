/*
 * Step header for the car rental setup flow: it resolves the localized cancel label and title, and
 * animates the given progress. It then passes those values and both click callbacks on to
 * OmniStepperHeader, including an onCancelClick that may be null.
 */
package carrental.stepper

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R
import ui.components.OmniStepperHeader

@Composable
internal fun CarRentalStepperHeader(
    progress: Float,
    onBackClick: () -> Unit,
    onCancelClick: (() -> Unit)?,
    modifier: Modifier = Modifier
) {
    // Each time progress changes, this value animates to it over several frames rather than
    // jumping, so the header receives intermediate values.
    val animatedProgress by animateFloatAsState(progress)
    val cancelString = stringResource(R.string.mobility_setup_button_cancel)
    val title = stringResource(R.string.mobility_setup_title)
    OmniStepperHeader(animatedProgress, onBackClick, onCancelClick, cancelString, modifier, title)
}
