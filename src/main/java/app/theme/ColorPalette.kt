/*
 * Holds the app's named colors as an immutable value type with hand-written equality, hashing and
 * text output. The 22 constructor colors are the stored state. The role properties are getters
 * that read one of those fields on every access, so they carry no state of their own. Equality and
 * hashing walk the same 22 fields, so two equal palettes always hash alike, which lets a palette
 * serve as a remember key or a map key.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The internal constructor means only code inside this module can build a palette; code elsewhere
 * must receive one already built, such as ColorPalettes.palette.
 */
public class ColorPalette internal constructor(
    public val base1: Color,
    public val base2: Color,
    public val base3: Color,
    public val base4: Color,
    public val primary1: Color,
    public val primary2: Color,
    public val primary3: Color,
    public val primary4: Color,
    public val red1: Color,
    public val red2: Color,
    public val red3: Color,
    public val red4: Color,
    public val text: Color,
    public val secondaryText: Color,
    public val accessibleBorder: Color,
    public val lightBorder: Color,
    public val illustrationBackgroundPrimary: Color,
    public val illustrationBackgroundAccent: Color,
    public val primaryAccent: Color,
    public val primaryAccentAlt: Color,
    public val primaryAccentWidget: Color,
    public val floatingContent: Color
) {

    /** The role names the screens use, on the colors above; equals and hashCode need not list them. */
    public val primary: Color get() = primary1
    /**
     * accent and accentColor are two names for primaryAccent, so repointing one of them does not
     * move the other.
     */
    public val accent: Color get() = primaryAccent
    public val accentColor: Color get() = primaryAccent
    /**
     * link reads primary1, not primaryAccent; in ColorPalettes.palette both hold the same value,
     * but they are separate fields and can differ in another palette.
     */
    public val link: Color get() = primary1
    public val textColor: Color get() = text
    public val titleColor: Color get() = text
    public val subtitleColor: Color get() = secondaryText
    public val onSurface: Color get() = text
    public val icon: Color get() = text
    public val iconTint: Color get() = text
    /**
     * divider and border both use the lighter border color, while outline uses accessibleBorder.
     */
    public val divider: Color get() = lightBorder
    public val border: Color get() = lightBorder
    public val outline: Color get() = accessibleBorder
    /**
     * Checks identity first, then compares each stored color in declaration order and returns
     * false at the first mismatch. A new constructor field must be added here and in hashCode, or
     * two palettes that differ only in that field would compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorPalette) return false
        if (base1 != other.base1) return false
        if (base2 != other.base2) return false
        if (base3 != other.base3) return false
        if (base4 != other.base4) return false
        if (primary1 != other.primary1) return false
        if (primary2 != other.primary2) return false
        if (primary3 != other.primary3) return false
        if (primary4 != other.primary4) return false
        if (red1 != other.red1) return false
        if (red2 != other.red2) return false
        if (red3 != other.red3) return false
        if (red4 != other.red4) return false
        if (text != other.text) return false
        if (secondaryText != other.secondaryText) return false
        if (accessibleBorder != other.accessibleBorder) return false
        if (lightBorder != other.lightBorder) return false
        if (illustrationBackgroundPrimary != other.illustrationBackgroundPrimary) return false
        if (illustrationBackgroundAccent != other.illustrationBackgroundAccent) return false
        if (primaryAccent != other.primaryAccent) return false
        if (primaryAccentAlt != other.primaryAccentAlt) return false
        if (primaryAccentWidget != other.primaryAccentWidget) return false
        if (floatingContent != other.floatingContent) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds in each field by multiplying by 31 and adding the next field's hash: for two
        // fields a and b the result is 31 * a.hashCode() + b.hashCode(). Int overflow wraps
        // silently, which does no harm to a hash.
        var result = base1.hashCode()
        result = 31 * result + base2.hashCode()
        result = 31 * result + base3.hashCode()
        result = 31 * result + base4.hashCode()
        result = 31 * result + primary1.hashCode()
        result = 31 * result + primary2.hashCode()
        result = 31 * result + primary3.hashCode()
        result = 31 * result + primary4.hashCode()
        result = 31 * result + red1.hashCode()
        result = 31 * result + red2.hashCode()
        result = 31 * result + red3.hashCode()
        result = 31 * result + red4.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + secondaryText.hashCode()
        result = 31 * result + accessibleBorder.hashCode()
        result = 31 * result + lightBorder.hashCode()
        result = 31 * result + illustrationBackgroundPrimary.hashCode()
        result = 31 * result + illustrationBackgroundAccent.hashCode()
        result = 31 * result + primaryAccent.hashCode()
        result = 31 * result + primaryAccentAlt.hashCode()
        result = 31 * result + primaryAccentWidget.hashCode()
        result = 31 * result + floatingContent.hashCode()
        return result
    }

    /**
     * Prints every stored field with a capitalized label; the role getters are left out because
     * they only repeat stored values.
     */
    override fun toString(): String {
        return "OmniColorPalette(" +
            "Base1=$base1, " +
            "Base2=$base2, " +
            "Base3=$base3, " +
            "Base4=$base4, " +
            "Primary1=$primary1, " +
            "Primary2=$primary2, " +
            "Primary3=$primary3, " +
            "Primary4=$primary4, " +
            "Red1=$red1, " +
            "Red2=$red2, " +
            "Red3=$red3, " +
            "Red4=$red4, " +
            "Text=$text, " +
            "SecondaryText=$secondaryText, " +
            "AccessibleBorder=$accessibleBorder, " +
            "LightBorder=$lightBorder, " +
            "IllustrationBackgroundPrimary=$illustrationBackgroundPrimary, " +
            "IllustrationBackgroundAccent=$illustrationBackgroundAccent, " +
            "PrimaryAccent=$primaryAccent, " +
            "PrimaryAccentAlt=$primaryAccentAlt, " +
            "PrimaryAccentWidget=$primaryAccentWidget, " +
            "FloatingContent=$floatingContent)"
    }
}
