/*
 * Renders a string resource as underlined, secondary-colored paragraph text that acts as a link
 * and hands a second resolved string to the caller on tap.
 */
package ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import app.theme.AppTypography.LocalTypography
import app.theme.CompositionLocals.LocalColors
@Composable
fun TextLink(
    @StringRes textRes: Int,
    @StringRes valueRes: Int,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    align: TextAlign? = null
) {
    // Both ids resolve during composition, so onClick receives the resolved value string, not its
    // resource id, and leaves what to do with it to the caller.
    val link = stringResource(id = valueRes)
    val text = stringResource(id = textRes)
    Text(
        text = text,
        modifier = modifier.clickable(onClick = { onClick(link) }),
        style = LocalTypography.current.mediumParagraph,
        color = LocalColors.current.secondaryText,
        textDecoration = TextDecoration.Underline,
        textAlign = align,
    )
}
