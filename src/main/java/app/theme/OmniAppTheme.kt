/*
 * Wraps content in a MaterialTheme built from a palette and makes that palette the current value
 * of LocalColors for everything inside it.
 */
package app.theme

import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember

@Composable
public fun OmniAppTheme(
    colors: ColorPalette = CompositionLocals.LocalColors.current,
    content: @Composable() () -> Unit
) {
    // Keyed on the palette, so the Material colors are rebuilt only when a palette that is not
    // equal arrives; fields not passed to lightColors keep its defaults.
    val materialColors = remember(colors) {
        lightColors(
            primary = colors.primary1,
            primaryVariant = colors.primary1,
            secondary = colors.red1,
            surface = colors.base1,
            onSecondary = colors.text,
            onBackground = colors.text,
            onSurface = colors.text
        )
    }

    MaterialTheme(
        colors = materialColors,
        typography = AppTypography.typography,
        shapes = AppShapes.shapes
    ) {
        // Content alpha is forced to 1f, so text and icons draw fully opaque by default.
        CompositionLocalProvider(
            LocalContentAlpha provides 1f,
            LocalContentColor provides OmniAppTheme.colors.text,
            CompositionLocals.LocalColors provides colors
        ) {
            content()
        }
    }
}
