/*
 * Tints an image button's icon with the theme loader's text colour, applied from each constructor
 * once the superclass is initialised.
 */
package com.syvinor.shake.internal.ui.base.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.syvinor.shake.internal.DependencyRegistry

internal class ShakeToolbarButtonView : AppCompatImageButton {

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
        // Without a registered theme loader, the button keeps its default image tint. The tint is
        // set only during construction, so this class never reapplies it later.
        DependencyRegistry.getShakeThemeLoader()?.let {
            val textColor = it.textColor
            imageTintList = ColorStateList.valueOf(textColor)
        }
    }
}
