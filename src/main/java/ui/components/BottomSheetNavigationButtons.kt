/*
 * Provides the header controls for bottom sheets: a round close button and a full-width row that
 * places an optional back icon at the start and an optional close button at the end. The row
 * builds its close button from BottomSheetCloseButton with showBackground set to false. Both
 * composables take their default colours from OmniAppTheme.
 */
package ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.navigation2.dropShadow
import app.theme.OmniAppTheme
import se.q8.mobileapp.R

@Composable
fun BottomSheetCloseButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    iconSize: Dp = 24.dp,
    showBackground: Boolean = true,
    iconColor: Color = OmniAppTheme.colors.text,
    backgroundColor: Color = OmniAppTheme.colors.base1
) {
    // Clip comes before clickable, so the click indication is drawn inside the circle rather than
    // the square bounds.
    Box(
        modifier = modifier
            .size(size)
            .background(
                color = backgroundColor,
                shape = CircleShape
            )
            .clip(CircleShape)
            // the flag only controls the shadow, the button stays clickable
            .dropShadow(
                color = Color(0xFF33426A),
                alpha = 0.16f,
                visibility = showBackground
            )
            .clickable(onClick = onClick)
    ) {
        // The icon is centred in the box; with the defaults, a 24dp icon inside a 48dp circle
        // leaves 12dp on each side.
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                .size(iconSize)
                .align(Alignment.Center),
            tint = iconColor
        )
    }
}

/**
 * Navigation row for BottomSheets
 */
@Composable
fun BottomSheetNavigationButtons(
    onBack: (() -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    iconColor: Color = OmniAppTheme.colors.text
) {
    // With Arrangement.Start plus the weighted spacer below, the back icon sits at the left edge
    // and the close button at the right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start
    ) {
        // The back icon appears only when onBack is non-null, and its tap target is just the
        // icon's own size.
        onBack?.let { back ->
            Icon(
                painter = painterResource(R.drawable.nav_icon_back),
                contentDescription = null,
                modifier = Modifier
                    .clickable(onClick = back)
                    .align(Alignment.CenterVertically),
                tint = iconColor
            )
        }
        // The weighted spacer takes all leftover width, so the close button stays at the right
        // edge even when there is no back icon.
        Spacer(modifier = Modifier.weight(1f))
        // Passing showBackground = false here only turns off the shadow; the close button still responds
        // to clicks.
        onClose?.let { close ->
            BottomSheetCloseButton(
                onClick = close,
                modifier = Modifier.align(Alignment.CenterVertically),
                showBackground = false,
                iconColor = iconColor
            )
        }
    }
}
