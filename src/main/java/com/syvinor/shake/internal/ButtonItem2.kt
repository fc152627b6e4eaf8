/*
 * A button entry with a label, an icon and a press action, passing the fixed type 3 to its
 * TaggedValue base.
 */
package com.syvinor.shake.internal

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal class ButtonItem2(
    @StringRes val labelRes: Int,
    @DrawableRes val iconRes: Int,
    val onPressed: () -> Unit,
    key: Int = -1,
    tag: String = ""
) : TaggedValue(
    key,
    3,
    tag
)
