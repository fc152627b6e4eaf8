/*
 * Draws the screen shown while a session runs: a title with the session's pump, a subtitle, a
 * progress animation and a cancel button, stacked from the top on a themed surface. The button
 * forwards clicks to onClick, and isButtonEnabled is passed to it as its enabled flag. Two
 * weighted spacers share the leftover height around the animation.
 */
package app.velmetro.progress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.CompositionLocals
import app.theme.OmniAppTheme
import se.q8.mobileapp.R
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession
import ui.components.OmniOutlineButton

/**
 * Full-screen view shown while a velmetro session runs. The padding carries the outer insets,
 * which are added to the fixed top and bottom gaps.
 */
@Composable
internal fun VelmetroInProgressSurface(
    session: VelmetroSession,
    mod: Modifier,
    padding: PaddingValues,
    onClick: () -> Unit,
    isButtonEnabled: Boolean
) {
    // The background comes from LocalColors.current.primary1, while the button border below reads
    // OmniAppTheme.colors.primary1.
    Surface(
        modifier = mod,
        color = CompositionLocals.LocalColors.current.primary1
    ) {
        // fillMaxSize gives the column a fixed height, so the weighted spacers have leftover space
        // to share.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            // The top gap is the outer top inset plus 80dp. With a 24dp inset, the title starts
            // 104dp from the top.
            Text(
                text = stringResource(R.string.fuel_transaction_progress_title, session.pump),
                modifier = Modifier.padding(
                    start = 32.dp,
                    top = padding.calculateTopPadding() + 80.dp,
                    end = 32.dp,
                    bottom = 16.dp
                ),
                color = Color.White,
                style = OmniAppTheme.typography.title
            )

            Text(
                text = stringResource(R.string.fuel_transaction_progress_subtitle),
                modifier = Modifier.padding(horizontal = 32.dp),
                color = Color.White,
                style = OmniAppTheme.typography.subtitle
            )

            // Spare height is split 2:1 around the animation. With 300dp left over, 200dp goes
            // above it and 100dp below.
            Spacer(modifier = Modifier.weight(2f))

            VelmetroProgressAnimation()

            Spacer(modifier = Modifier.weight(1f))

            // Only the button is centred horizontally; the texts stay start-aligned with 32dp side
            // padding.
            OmniOutlineButton(
                modifier = Modifier.height(44.dp).align(Alignment.CenterHorizontally),
                onClick = onClick,
                contentColor = Color.White,
                borderColor = OmniAppTheme.colors.primary1,
                enabled = isButtonEnabled,
                content = VelmetroProgressComposables.cancelButtonLabel
            )

            // The bottom gap is the outer bottom inset plus 40dp, so the button stays clear of the
            // bottom inset.
            Spacer(modifier = Modifier.height(padding.calculateBottomPadding() + 40.dp))
        }
    }
}
