package com.syvinor.shake.internal.utils

import android.graphics.Color

object ColorUtils {
    /** The colour at half opacity (tints, switch tracks). */
    @JvmStatic
    fun toTintColor(color: Int): Int = Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color))
}
