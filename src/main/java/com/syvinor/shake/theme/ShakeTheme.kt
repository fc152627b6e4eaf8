/*
 * Holds the SDK's visual theme as pairs of settings: an Android resource id with a built-in
 * default, and a nullable direct value. The value constructor sets only the Value fields and
 * leaves every resource id at its default. The resource constructor sets only the ids and leaves
 * every Value null. The theme itself never chooses between the two halves of a pair; it only
 * stores them.
 */
package com.syvinor.shake.theme

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.FontRes
import androidx.annotation.Keep
import com.syvinor.shake.R

@Keep
class ShakeTheme {

    /**
     * Each resource field carries its resource-type annotation, so lint flags an id of the wrong
     * kind assigned to it.
     */
    @FontRes
    var fontFamilyMedium: Int = R.font.shake_sdk_roobert_medium
    /**
     * Font values are Strings, while color values are Ints and dimension values are Floats, and
     * all of them start as null.
     */
    var fontFamilyMediumValue: String? = null

    @FontRes
    var fontFamilyBold: Int = R.font.shake_sdk_roobert_bold
    var fontFamilyBoldValue: String? = null

    @ColorRes
    var backgroundColor: Int = R.color.shake_sdk_primary_color
    var backgroundColorValue: Int? = null

    @ColorRes
    var secondaryBackgroundColor: Int = R.color.shake_sdk_secondary_color
    var secondaryBackgroundColorValue: Int? = null

    @ColorRes
    var textColor: Int = R.color.shake_sdk_primary_text_color
    var textColorValue: Int? = null

    @ColorRes
    var secondaryTextColor: Int = R.color.shake_sdk_secondary_text_color
    var secondaryTextColorValue: Int? = null

    @ColorRes
    var accentColor: Int = R.color.shake_sdk_accent_color
    var accentColorValue: Int? = null

    @ColorRes
    var accentTextColor: Int = R.color.shake_sdk_accent_text_color
    var accentTextColorValue: Int? = null

    @ColorRes
    var outlineColor: Int = R.color.shake_sdk_outline_color
    var outlineColorValue: Int? = null

    @DimenRes
    var borderRadius: Int = R.dimen.shake_sdk_border_radius
    var borderRadiusValue: Float? = null

    @DimenRes
    var elevation: Int = R.dimen.shake_sdk_card_elevation
    var elevationValue: Float? = null


    /**
     * The empty constructor keeps every default, meaning the built-in resource ids and null
     * values.
     */
    constructor() {
    }

    /**
     * Every parameter defaults to null, so Kotlin callers can name only what they change. For
     * example, ShakeTheme(borderRadiusValue = 8f) sets that one value and leaves borderRadius at
     * R.dimen.shake_sdk_border_radius.
     */
    constructor(
        fontFamilyMediumValue: String? = null,
        fontFamilyBoldValue: String? = null,
        backgroundColorValue: Int? = null,
        secondaryBackgroundColorValue: Int? = null,
        textColorValue: Int? = null,
        secondaryTextColorValue: Int? = null,
        accentColorValue: Int? = null,
        accentTextColorValue: Int? = null,
        outlineColorValue: Int? = null,
        borderRadiusValue: Float? = null,
        elevationValue: Float? = null
    ) {
        this.fontFamilyMediumValue = fontFamilyMediumValue
        this.fontFamilyBoldValue = fontFamilyBoldValue
        this.backgroundColorValue = backgroundColorValue
        this.secondaryBackgroundColorValue = secondaryBackgroundColorValue
        this.textColorValue = textColorValue
        this.secondaryTextColorValue = secondaryTextColorValue
        this.accentColorValue = accentColorValue
        this.accentTextColorValue = accentTextColorValue
        this.outlineColorValue = outlineColorValue
        this.borderRadiusValue = borderRadiusValue
        this.elevationValue = elevationValue
    }

    /**
     * All eleven ids are required and positional, with no defaults, and every Value field stays
     * null.
     */
    constructor(
        fontFamilyMedium: Int,
        fontFamilyBold: Int,
        backgroundColor: Int,
        secondaryBackgroundColor: Int,
        textColor: Int,
        secondaryTextColor: Int,
        accentColor: Int,
        accentTextColor: Int,
        outlineColor: Int,
        borderRadius: Int,
        elevation: Int
    ) {
        this.fontFamilyMedium = fontFamilyMedium
        this.fontFamilyBold = fontFamilyBold
        this.backgroundColor = backgroundColor
        this.secondaryBackgroundColor = secondaryBackgroundColor
        this.textColor = textColor
        this.secondaryTextColor = secondaryTextColor
        this.accentColor = accentColor
        this.accentTextColor = accentTextColor
        this.outlineColor = outlineColor
        this.borderRadius = borderRadius
        this.elevation = elevation
    }
}
