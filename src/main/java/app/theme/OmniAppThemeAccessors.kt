/*
 * Gives read-only composable access to the palette and typography currently provided in the
 * composition, reading the locals without creating groups of its own.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

public object OmniAppTheme {
    public val colors: ColorPalette
        @Composable
        @ReadOnlyComposable
        get() = CompositionLocals.LocalColors.current

    public val typography: OmniTypography
        @Composable
        @ReadOnlyComposable
        get() = AppTypography.LocalTypography.current
}
