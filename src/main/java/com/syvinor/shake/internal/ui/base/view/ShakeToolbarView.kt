/*
 * Tints a MaterialToolbar's navigation icon, overflow icon and menu-item icons with the theme
 * loader's text colour. applyTheme runs from each constructor and again after every inflateMenu
 * call, because items inflated later would otherwise keep their own colours.
 */
package com.syvinor.shake.internal.ui.base.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.internal.DependencyRegistry

internal class ShakeToolbarView : MaterialToolbar {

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

    override fun inflateMenu(resId: Int) {
        super.inflateMenu(resId)
        // Re-tint after inflation, because the menu icons added by super.inflateMenu did not exist
        // when the constructor ran.
        applyTheme()
    }

    private fun applyTheme() {
        // With no theme loader registered, nothing is tinted. Null icons, such as a missing
        // overflow icon or a menu item without an icon, are skipped.
        DependencyRegistry.getShakeThemeLoader()?.let {
            val textColor = it.textColor

            // Navigation icon
            setNavigationIconTint(textColor)

            // Overflow icon
            overflowIcon?.setTintList(ColorStateList.valueOf(textColor))

            // Menu item icons
            val menuSize = menu.size()
            for (i in 0 until menuSize) {
                val menuItem = menu.getItem(i)
                menuItem.icon?.let {
                    DrawableCompat.setTint(it, textColor)
                }
            }
        }
    }
}
