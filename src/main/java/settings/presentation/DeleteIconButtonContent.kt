/*
 * Row content for a delete button: a delete icon tinted with the theme's red1 colour and padded
 * 8dp on its end, followed by the delete label in the small paragraph style.
 */
package settings.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.CompositionLocals.LocalColors
import app.theme.AppTypography.LocalTypography
/**
 * Declared as a RowScope extension so it can fill a row-based content slot; the icon gets a null
 * content description, so the text next to it is what names the action.
 */
internal val DeleteIconButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        painterResource(R.drawable.ic_delete),
        null,
        Modifier.padding(end = 8.dp),
        LocalColors.current.red1,
    )
    Text(
        stringResource(R.string.edit_profile_button_delete),
        style = LocalTypography.current.smallParagraph,
    )
}
