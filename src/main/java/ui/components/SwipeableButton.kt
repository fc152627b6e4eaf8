/*
 * Draws a pill-shaped track with a round handle that is dragged horizontally between a start
 * anchor and an end anchor placed from the measured width; settling at the end calls onConfirm.
 * The drag state lives across recompositions and receives new anchors when the width changes,
 * while the label fades as the handle advances. With resetAfterConfirm, the handle is animated
 * back to the start after each confirmation.
 */
package ui.components

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.theme.CompositionLocals.LocalColors
import app.theme.AppTypography.LocalTypography
import se.q8.mobileapp.R
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SwipeableButton(
    label: String,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
    resetAfterConfirm: Boolean = false,
    enabled: Boolean = true,
    velocity: Float = .7f,
    @DrawableRes icon: Int = R.drawable.nav_icon_right_arrow,
) {
    // Track colour, reused as the icon tint, so a disabled button greys both; dragging is switched
    // off separately on the handle.
    val sliderColor = if (enabled) {
        LocalColors.current.primary1
    } else {
        LocalColors.current.accessibleBorder
    }
    // Fixed velocity threshold handed to the drag state, independent of the velocity parameter.
    val minVelocity = remember { 400f }

    BoxWithConstraints(
        modifier = modifier.background(
            color = sliderColor,
            shape = CircleShape,
        )
    ) {
        // Handle diameter is the height less the 8.dp padding on each side, never under 32.dp: a
        // 64.dp-tall button gives 48.dp, a 40.dp one gives 32.dp.
        val iconSize = (maxHeight - 16.dp).takeIf { it >= 32.dp } ?: 32.dp
        val handlePadding = 64.dp
        // Handle travel in pixels: width less 64.dp, floored at 1.dp so fullPx stays positive for
        // the progress division; a 300.dp width at density 2 gives 236.dp, or 472 px.
        val fullPx = with(LocalDensity.current) {
            run {
                (maxWidth - handlePadding).takeIf { it >= 1.dp } ?: 1.dp
            }.toPx()
        }
        val anchors = remember(fullPx) {
            DraggableAnchors {
                SwipeValue.Idle at 0f
                SwipeValue.Confirmed at fullPx
            }
        }
        // Created once with no keys, so later anchors reach it only through the effect below and
        // later velocity values are not read; with velocity 0.7 and 472 px between anchors, the
        // positional threshold is 330.4 px.
        val state = remember {
            AnchoredDraggableState(
                initialValue = SwipeValue.Idle,
                anchors = anchors,
                positionalThreshold = { swipeDistance: Float -> swipeDistance * velocity },
                velocityThreshold = { minVelocity },
                snapAnimationSpec = SpringSpec(),
                decayAnimationSpec = exponentialDecay(),
            )
        }
        // Relaunches whenever a new fullPx rebuilds the anchors.
        LaunchedEffect(anchors) {
            state.updateAnchors(anchors)
        }

        // 1 with the handle at Idle, 0 at Confirmed: an offset of 236 of 472 px gives 0.5.
        val swipeProgress = remember(fullPx, state.offset) {
            (1f - state.offset / fullPx).coerceIn(0f, 1f)
        }
        // The label fades out as the handle moves right.
        val textColor = LocalColors.current.base1.copy(alpha = swipeProgress)

        // Keyed on currentValue, so onConfirm runs once each time Confirmed is reached. Animating
        // back to Idle turns currentValue to Idle half-way and relaunches the effect, which then
        // returns early; the animation runs in the button's own scope, so that relaunch leaves it be.
        val scope = rememberCoroutineScope()
        LaunchedEffect(state.currentValue) {
            if (state.currentValue != SwipeValue.Confirmed) {
                return@LaunchedEffect
            }

            // onConfirm runs before any reset is started.
            onConfirm()

            if (!resetAfterConfirm) {
                return@LaunchedEffect
            }

            scope.launch { state.animateTo(SwipeValue.Idle) }
        }

        Text(
            modifier = Modifier.align(Alignment.Center),
            text = label,
            style = LocalTypography.current.mediumParagraphBold,
            color = textColor,
        )

        // The offset is read in the placement lambda, so drags move the handle without recomposing
        // it.
        Box(
            modifier = Modifier
                .offset { IntOffset(state.requireOffset().roundToInt(), 0) }
                .anchoredDraggable(state, Orientation.Horizontal, enabled = enabled)
                .padding(8.dp)
                .background(
                    color = LocalColors.current.base1,
                    shape = CircleShape,
                )
                .size(iconSize),
        ) {
            Icon(
                modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.Center),
                painter = painterResource(icon),
                contentDescription = null,
                tint = sliderColor,
            )
        }
    }
}
