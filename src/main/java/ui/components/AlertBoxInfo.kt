/*
 * Draws an informational alert as an icon and styled text side by side inside an AlertBox. Colours
 * come from the theme's composition locals unless the caller passes its own.
 */
package ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.AppTypography.LocalTypography
import app.theme.CompositionLocals.LocalColors
/**
 * The default colours are read from LocalColors during composition, so they follow whatever theme
 * is provided above the caller.
 */
@Composable
fun AlertBoxInfo(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int = R.drawable.ic_alert_info,
    textColor: Color = LocalColors.current.primary1,
    backgroundColor: Color = LocalColors.current.primary4
) {
    AlertBox(
        modifier,
        backgroundColor,
        false
    ) {
        // Top alignment keeps the icon level with the first line when the text wraps, and spacedBy
        // puts 8 dp between the icon and the text.
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The tint is always primary1, whatever textColor is passed, and the null
            // contentDescription leaves the icon unlabelled for accessibility services.
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                tint = LocalColors.current.primary1
            )
            Text(
                text = text,
                modifier = Modifier.padding(top = 1.dp),
                color = textColor,
                style = LocalTypography.current.mediumParagraph
            )
        }
    }
}
