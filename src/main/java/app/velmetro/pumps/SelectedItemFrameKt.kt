/*
 * Draws a rounded, bordered, clickable row that frames some content between a fixed left gap and a
 * downward chevron, and uses it to show a pump label. SelectedPumpFrame passes its label as the
 * content lambda, which runs inside a weighted Box.
 */
package app.velmetro.pumps

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
@Composable
fun SelectedItemFrame(
    modifier: Modifier = Modifier,
    color: Color = OmniAppTheme.colors.lightBorder,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // The border is applied before clip and clickable, so the click ripple is clipped to the same
    // 16.dp rounded shape that the border outlines.
    Row(
        modifier = modifier
            .border(1.5.dp, color, RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(48.dp))

        // weight(1f) gives this Box all the row width left after both spacers and the icon.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }

        // With a null description, accessibility services skip the chevron.
        Icon(
            painter = painterResource(R.drawable.ic_cheveron_down),
            contentDescription = null,
            tint = OmniAppTheme.colors.text
        )

        Spacer(modifier = Modifier.width(32.dp))
    }
}

@Composable
fun SelectedPumpFrame(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    SelectedItemFrame(
        modifier = modifier,
        onClick = onClick
    ) {
        // align comes from the BoxScope receiver and centers the label, overriding the Box's
        // TopStart default.
        Text(
            text = label,
            modifier = Modifier.align(Alignment.Center),
            style = OmniAppTheme.typography.h1
        )
    }
}
