/*
 * Fills a row with a bold string-resource label followed by a right-arrow icon, packaged as a
 * composable lambda for row content.
 */
package app.payments.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.CompositionLocals.LocalColors
import app.theme.AppTypography.LocalTypography
import se.q8.mobileapp.R

class AddCardButtonContent(private val labelRes: Int) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        val label = stringResource(labelRes)
        // Text precedes the icon, so the arrow sits after the label; the row scope goes unused.
        Text(
            text = label,
            style = LocalTypography.current.largeParagraphBold
        )
        val painter = painterResource(id = R.drawable.nav_icon_right_arrow)
        val modifier = Modifier.padding(start = 16.dp)
        // A null content description keeps the arrow out of accessibility reading; start padding
        // separates it from the label.
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = modifier,
            tint = LocalColors.current.text
        )
    }
}
