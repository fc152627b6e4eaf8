/*
 * Draws a back icon and a one-line bold header that animate between two placements as visible
 * changes. A single transition drives bias, top padding and font size, so all three move together.
 * When visible is true the header is centered, flush with the top and at h4 size; when false it
 * sits at the start edge, 32dp lower, at h1 size.
 */
package ui.components

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import se.q8.mobileapp.R
import app.theme.AppTypography
import app.theme.CompositionLocals
@Composable
fun AnimatedTopHeader(
    header: String,
    visible: Boolean,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    backEnabled: Boolean = true,
) {
    // Passing visible as the target state starts a new animation toward the other values whenever
    // it flips.
    val transition = updateTransition(visible, label = "inlinedHeader")

    // Bias -1 aligns the text to the start edge and 0 to the center, so values in between slide it
    // across.
    val horizontalBias by transition.animateFloat(label = "horizontalBias") { isVisible ->
        if (isVisible) 0f else -1f
    }

    val paddingTop by transition.animateDp(label = "paddingTop") { isVisible ->
        if (isVisible) 0.dp else 32.dp
    }
    // Sizes are taken as plain numbers because animateFloat animates floats; fontSize.sp on the
    // Text turns the result back into a text size.
    val typography = AppTypography.LocalTypography.current
    val h4Size = typography.h4.fontSize.value
    val h1Size = typography.h1.fontSize.value
    val fontSize by transition.animateFloat(label = "fontSize") { isVisible ->
        if (isVisible) (h4Size) else (h1Size)
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // No content description is given, and taps reach onBackClick only while backEnabled is
        // true.
        Icon(
            painter = painterResource(id = R.drawable.nav_icon_back),
            contentDescription = null,
            tint = CompositionLocals.LocalColors.current.text,
            modifier = Modifier.layoutId("icon")
                .clickable(enabled = backEnabled, onClick = onBackClick)
        )
        // softWrap false with maxLines 1 keeps the header on one line while its size grows and
        // shrinks.
        Text(
            text = header,
            modifier = Modifier
                .padding(top = paddingTop)
                .align(BiasAlignment(horizontalBias, 0f)),
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1,
        )
    }
}
