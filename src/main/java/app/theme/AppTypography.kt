/*
 * Builds the app font family from bundled font resources, a Material Typography on that family
 * with its own button style, and a composition local that carries an OmniTypography for screens to
 * read through current.
 */
package app.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import se.q8.mobileapp.R

object AppTypography {
    /**
     * The faces supplied are W400 and W700, each in normal and italic, and W900 in normal only.
     */
    val fontFamily = FontFamily(
        Font(R.font.fsalbert_regular, FontWeight.W400, FontStyle.Normal),
        Font(R.font.fsalbert_italic, FontWeight.W400, FontStyle.Italic),
        Font(R.font.fsalbert_bolditalic, FontWeight.W700, FontStyle.Italic),
        Font(R.font.fsalbert_bold, FontWeight.W700, FontStyle.Normal),
        Font(R.font.fsalbert_extrabold, FontWeight.W900, FontStyle.Normal)
    )
    /**
     * Only button is overridden here; the other Material styles keep their defaults and take this
     * family as their default font family.
     */
    val typography = Typography(
        defaultFontFamily = fontFamily,
        button = TextStyle(
            fontWeight = FontWeight.Medium,
            fontSize = 18.sp,
            letterSpacing = 1.25.sp
        )
    )

    /**
     * When no provider sits above the caller, reads get a newly built default OmniTypography.
     */
    val LocalTypography: ProvidableCompositionLocal<OmniTypography> = compositionLocalOf { OmniTypography() }

    /** The typography provided above the caller, as [LocalTypography] gives it. */
    val current: OmniTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current
}
