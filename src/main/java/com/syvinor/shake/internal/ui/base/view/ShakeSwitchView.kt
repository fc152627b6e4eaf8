/*
 * Tints a SwitchCompat from the theme loader held in DependencyRegistry. Every constructor calls
 * applyTheme after the superclass is set up, so switches inflated from XML and switches built in
 * code look the same.
 */
package com.syvinor.shake.internal.ui.base.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import com.syvinor.shake.internal.DependencyRegistry
import com.syvinor.shake.internal.utils.ColorUtils

internal class ShakeSwitchView : SwitchCompat {

    constructor(context: Context) : super(context) {
        applyTheme()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyTheme()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyTheme()
    }

    private fun applyTheme() {
        // With no theme loader registered, the switch keeps its stock tints. Otherwise the thumb
        // takes the accent colour and the track takes the colour that ColorUtils.toTintColor
        // derives from it.
        DependencyRegistry.getShakeThemeLoader()?.let {
            val accentColor = it.accentColor
            val mutedAccentColor = ColorUtils.toTintColor(accentColor)

            thumbTintList = ColorStateList.valueOf(accentColor)
            trackTintList = ColorStateList.valueOf(mutedAccentColor)
        }
    }
}
