/*
 * Shows the localized stations search placeholder string in the theme's small paragraph style,
 * tinted with the theme text colour at 70% opacity (alpha 0.7).
 */
package stations.controls

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.AppTypography
import app.theme.CompositionLocals
import se.q8.mobileapp.R

object PlaceholderTextLambda {
    @Composable
    operator fun invoke() {
        Text(
            stringResource(R.string.stations_search_field_placeholder),
            style = AppTypography.LocalTypography.current.smallParagraph,
            color = CompositionLocals.LocalColors.current.text.copy(alpha = 0.7f),
        )
    }
}
