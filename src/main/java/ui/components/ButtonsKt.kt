/*
 * Wraps Compose Material buttons, a badge and a text in the app's own look, reading colors from
 * CompositionLocals.LocalColors and text styles from AppTypography at composition time. The four
 * wrappers around Button or OutlinedButton share the same setup: every elevation is zeroed so they
 * stay flat, padding is 16dp horizontally and 0dp vertically so height comes from the caller's
 * modifier or the content, and the caller's content is wrapped in a centered mediumParagraphBold
 * style. They differ only in shape, border and colors. The caller's modifier is passed straight
 * through, so its size and layout constraints take effect first.
 */
package ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Badge
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.CompositionLocals
/*
    OmniChooserButton

    Radio-style button for multiple-choice selections with selected/unselected states
*/
@Composable
fun OmniChooserButton(
    selected: Boolean,
    onSelected: () -> Unit,
    modifier: Modifier = Modifier,
    contentColor: Color = CompositionLocals.LocalColors.current.text,
    selectedBorderColor: Color = CompositionLocals.LocalColors.current.primary1,
    unselectedBorderColor: Color = CompositionLocals.LocalColors.current.base4,
    backgroundColor: Color = CompositionLocals.LocalColors.current.base1,
    content: @Composable RowScope.() -> Unit
) {
    // The border is the only visual sign of selection. For example, selected = true gives a 2dp
    // primary1 border and false gives a base4 one, with background and text unchanged.
    val borderColor = if (selected) selectedBorderColor else unselectedBorderColor

    // There is no enabled parameter, so this chooser is always clickable. onSelected runs on every
    // tap, including taps on an option that is already selected.
    OutlinedButton(
        onClick = onSelected,
        modifier = modifier,
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            disabledElevation = 0.dp,
            hoveredElevation = 0.dp,
            focusedElevation = 0.dp
        ),
        shape = RoundedCornerShape(16.dp),
        border = BorderStroke(width = 2.dp, color = borderColor),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = backgroundColor,
            contentColor = contentColor
        ),
        contentPadding = PaddingValues(
            horizontal = 16.dp,
            vertical = 0.dp
        ),
        content = {
            ProvideTextStyle(
                AppTypography.current.mediumParagraphBold.copy(
                    textAlign = TextAlign.Center,
                )
            ) {
                // The content lambda runs inside ProvideTextStyle, so any Text in it that sets no
                // style of its own gets the centered bold paragraph style.
                content()
            }
        }
    )
}

/*
    OmniOutlineButton

    Outlined button with a border and a white background by default
*/
@Composable
fun OmniOutlineButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    borderColor: Color = CompositionLocals.LocalColors.current.primary1,
    contentColor: Color = CompositionLocals.LocalColors.current.primary1,
    backgroundColor: Color = Color.White,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    // CircleShape and a 1dp border give a pill outline. When enabled is false, OutlinedButton
    // ignores clicks and falls back to the Material disabled colors.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            disabledElevation = 0.dp,
            hoveredElevation = 0.dp,
            focusedElevation = 0.dp
        ),
        shape = CircleShape,
        border = BorderStroke(width = 1.dp, color = borderColor),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = backgroundColor,
            contentColor = contentColor
        ),
        contentPadding = PaddingValues(
            horizontal = 16.dp,
            vertical = 0.dp
        ),
        enabled = enabled,
        content = {
            ProvideTextStyle(
                value = AppTypography.current.mediumParagraphBold.copy(
                    textAlign = TextAlign.Center,
                )
            ) {
                // The content is called in the button's RowScope, so several children are laid out
                // in a row.
                content()
            }
        }
    )
}

/**
 * Outlined button with a caller-chosen rounded shape, circular by default. It passes no border, so
 * OutlinedButton's default border and default background apply, and only the content color follows
 * the theme's text color.
 */
@Composable
fun OmniOutlineIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: RoundedCornerShape = CircleShape,
    content: @Composable RowScope.() -> Unit
) {
    // Unlike OmniOutlineButton, the shape comes from the caller, and the border and background are
    // not themed.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            disabledElevation = 0.dp,
            hoveredElevation = 0.dp,
            focusedElevation = 0.dp
        ),
        shape = shape,
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = CompositionLocals.LocalColors.current.text,
        ),
        contentPadding = PaddingValues(
            horizontal = 16.dp,
            vertical = 0.dp
        ),
        enabled = enabled,
        content = {
            ProvideTextStyle(
                value = AppTypography.current.mediumParagraphBold.copy(
                    textAlign = TextAlign.Center,
                )
            ) {
                // Text in this content is styled the same way as in the other outlined buttons.
                content()
            }
        }
    )
}

/*
    OmniPrimaryButton

    Primary action button, filled with the primary color
*/
@Composable
fun OmniPrimaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    // A filled pill with no border, primary1 background and white content. These colors are fixed
    // and cannot be overridden by the caller.
    Button(
        onClick = onClick,
        modifier = modifier,
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            disabledElevation = 0.dp,
            hoveredElevation = 0.dp,
            focusedElevation = 0.dp
        ),
        shape = CircleShape,
        border = null,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = CompositionLocals.LocalColors.current.primary1,
            contentColor = Color.White
        ),
        contentPadding = PaddingValues(
            horizontal = 16.dp,
            vertical = 0.dp
        ),
        enabled = enabled,
        content = {
            ProvideTextStyle(
                AppTypography.current.mediumParagraphBold.copy(
                    color = LocalContentColor.current,
                    textAlign = TextAlign.Center,
                )
            ) {
                // LocalContentColor is read inside Button's content, where Button provides its own
                // content color. The text color therefore tracks the button's state: white while
                // enabled and the Material disabled content color otherwise.
                content()
            }
        }
    )
}

/**
 * Circular icon button built on Badge instead of a Material button, 32dp and red2 by default.
 * Because it has no enabled flag, it always reacts to clicks.
 */
@Composable
fun OmniSecondaryIconButton(
    painter: Painter,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 32.dp,
    backgroundColor: Color = CompositionLocals.LocalColors.current.red2,
    iconColor: Color = Color.White,
) {
    // clip comes before clickable so the ripple is confined to the circle. size is applied after
    // the caller's modifier, so it overrides an earlier size only if that one allows it.
    Badge(
        modifier = modifier
            .clip(CircleShape)
            .size(size)
            .clickable(onClick = { onClick() }),
        backgroundColor = backgroundColor,
        contentColor = iconColor,
        content = {
            Icon(
                painter = painter,
                contentDescription = contentDescription,
                tint = iconColor
            )
        }
    )
}

/**
 * Underlined centered text that acts as a link-style button.
 */
@Composable
fun UnderlineButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // When enabled is false, the text is made transparent and clicks are turned off, but it still
    // takes up its full layout space. Hiding it this way keeps surrounding layout from shifting.
    Text(
        text = text,
        modifier = modifier.clickable(enabled = enabled, onClick = onClick),
        color = if (enabled) CompositionLocals.LocalColors.current.secondaryText else Color.Transparent,
        textDecoration = TextDecoration.Underline,
        textAlign = TextAlign.Center,
        style = AppTypography.current.mediumParagraph
    )
}
