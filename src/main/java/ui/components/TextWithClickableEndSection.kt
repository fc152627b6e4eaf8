package ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import app.theme.OmniAppTheme

/**
 * A line of text whose end section is a link: "text clickableText", where only clickableText
 * reacts to taps, and only while isClickable.
 */
@Composable
fun textWithClickableEndSection(
    text: String,
    clickableText: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isClickable: Boolean = true,
    underlined: Boolean = false,
    textStyle: TextStyle = OmniAppTheme.typography.body,
    textColor: Color = OmniAppTheme.colors.text,
    clickableTextStyle: TextStyle = OmniAppTheme.typography.bodyLink,
    clickableTextColor: Color = OmniAppTheme.colors.link,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(text = "$text ", style = textStyle, color = textColor)
        Text(
            text = clickableText,
            modifier = Modifier.clickable(enabled = isClickable, onClick = onClick),
            style = clickableTextStyle,
            color = clickableTextColor,
            textDecoration = if (underlined) TextDecoration.Underline else null,
        )
    }
}
