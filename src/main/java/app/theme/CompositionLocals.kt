/*
 * Holds the composition local that carries the current palette, which falls back to
 * ColorPalettes.palette wherever no provider sets one.
 */
package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

public object CompositionLocals {
    public val LocalColors: ProvidableCompositionLocal<ColorPalette> =
        compositionLocalOf { ColorPalettes.palette }
}
