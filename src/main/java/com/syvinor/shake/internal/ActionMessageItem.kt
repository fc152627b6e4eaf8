/*
 * Pairs a message and drawable icon with a press action, passing the fixed value 17 to
 * TaggedValue.
 */
package com.syvinor.shake.internal

import androidx.annotation.DrawableRes

internal class ActionMessageItem(

    val message: String,
    @DrawableRes val iconRes: Int,
    val onPressed: () -> Unit,
    contentId: Int = -1,
    tag: String = "",

) : TaggedValue(contentId, 17, tag)
