/*
 * Draws a header bar from three children layered in one Box: a back icon button at the start, a
 * centered title and, when a cancel callback is given, a cancel button at the end. The Box aligns
 * each child on its own, so the title stays centered whether or not a cancel button is shown.
 */
package velmetro.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.velmetro.pumps.CancelButton
import app.theme.CompositionLocals
import app.theme.AppTypography.LocalTypography
import se.q8.mobileapp.R
import ui.components.OmniSecondaryIconButton

/**
 * The modifier parameter applies only to the Box; each child builds a fresh Modifier for its
 * alignment.
 */
@Composable
fun VelmetroHeader(
    label: String,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    onCancelClick: (() -> Unit)? = null,
) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // Color.Unspecified leaves the button without its own fill, and the icon takes the theme's
        // text color, so it matches the title.
        OmniSecondaryIconButton(
            painter = painterResource(R.drawable.nav_icon_back),
            contentDescription = null,
            onClick = onBackClick,
            modifier = Modifier
                .align(Alignment.CenterStart),
            backgroundColor = Color.Unspecified,
            iconColor = CompositionLocals.LocalColors.current.text,
        )

        // Centered in the Box with 16 dp above and below it and no horizontal padding.
        Text(
            label,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(
                    vertical = 16.dp
                ),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.h4,
        )

        // The cancel button is composed only for a non-null callback; with null the end of the
        // header stays empty.
        if (onCancelClick != null) {
            CancelButton(
                onClick = onCancelClick,
                modifier = Modifier.align(Alignment.CenterEnd)
            )
        }
    }
}
