/*
 * Holds one shared composable lambda for a Row that draws a 24 dp close icon, tinted with the
 * theme's primary1 color.
 */
package app.stations.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.CompositionLocals
import se.q8.mobileapp.R

internal object BadgeIconLambda {
    /**
     * Stored once in an object, so every caller gets the same lambda instance; the null
     * description leaves the icon unlabeled for accessibility.
     */
    val instance: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = CompositionLocals.LocalColors.current.primary1,
        )
    }
}
