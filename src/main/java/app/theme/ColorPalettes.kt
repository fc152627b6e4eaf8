/*
 * Provides the one built-in ColorPalette that the app uses as its default, created once when the
 * object is first accessed.
 */
package app.theme

import androidx.compose.ui.graphics.Color

public object ColorPalettes {
    /**
     * Object initializers run in source order, so this block runs before palette is assigned; each
     * expression is built and then dropped, leaving nothing in any field.
     */
    init {
        // Alternative palette values that are evaluated but never used.
        Color.White
        Color(0xFFFAFAFB)
        Color(0xFFF7F7F8)
        Color(0xFFEDEDEE)
        Color(0xFF0C2340)
        Color(0xFF84BD00)
        Color(0xFF8FA0CC)
        Color(0xFFF3F8E6)
        Color(0xFFCC0C00)
        Color(0xFFD94940)
        Color(0xFFE5857F)
        Color(0xFFF3E0DF)
        Color(0xFF3D3853)
        Color(0xFF736F7A)
        Color(0xFF949494)
        Color(0xFFE0E0E0)
        Color(0xFFE2ECFF)
        Color(0xFFCBD3DE)
        Color(0xFFCC0C00)
        Color(0xFF84BD00)
        Color(0xFF84BD00)
        Color(0xFF333333)
    }

    /**
     * Several fields repeat another field's value: primaryAccent and primaryAccentWidget equal
     * primary1, primaryAccentAlt equals red1, and floatingContent equals text. Each field is set
     * on its own, so changing one here leaves the others as they are.
     */
    public val palette: ColorPalette = ColorPalette(
        base1 = Color.White,
        base2 = Color(0xFFFAFAFB),
        base3 = Color(0xFFF7F7F8),
        base4 = Color(0xFFEDEDEE),
        primary1 = Color(0xFF20419A),
        primary2 = Color(0xFF5871B4),
        primary3 = Color(0xFF8FA0CC),
        primary4 = Color(0xFFF5F7FD),
        red1 = Color(0xFFCC0C00),
        red2 = Color(0xFFD94940),
        red3 = Color(0xFFE5857F),
        red4 = Color(0xFFF3E0DF),
        text = Color(0xFF3D3853),
        secondaryText = Color(0xFF736F7A),
        accessibleBorder = Color(0xFF949494),
        lightBorder = Color(0xFFE0E0E0),
        illustrationBackgroundPrimary = Color(0xFFE2ECFF),
        illustrationBackgroundAccent = Color(0xFFFFDFDE),
        primaryAccent = Color(0xFF20419A),
        primaryAccentAlt = Color(0xFFCC0C00),
        primaryAccentWidget = Color(0xFF20419A),
        floatingContent = Color(0xFF3D3853)
    )
}
