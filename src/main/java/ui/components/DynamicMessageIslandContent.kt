/*
 * Renders a dismissible message card: a full-width box filled with the theme's floatingContent
 * color in a 16 dp rounded shape, holding a row with the message text and a close icon that calls
 * onClose when tapped. The function is an extension on AnimatedVisibilityScope, so it can only be
 * called inside an AnimatedVisibility content block, though its body uses nothing from that scope.
 */
package ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.CompositionLocals.LocalColors
import se.q8.mobileapp.R

@Composable
internal fun AnimatedVisibilityScope.DynamicMessageIslandContent(
    message: String,
    onClose: () -> Unit
) {
    val colors = LocalColors.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colors.floatingContent,
                shape = RoundedCornerShape(16.dp)
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the text all the width the icon leaves, so long messages wrap
            // instead of pushing the icon out; the end padding keeps 8 dp between them.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp),
                text = message,
                color = Color.White
            )

            Icon(
                modifier = Modifier
                    .size(16.dp)
                    .clickable(
                        onClick = onClose
                    ),
                tint = Color.White,
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null
            )
        }
    }
}
