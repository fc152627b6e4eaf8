package com.syvinor.shake.internal

import androidx.annotation.StringRes

/**
 * The tag is always empty; titleRes is a string resource id or null.
 */
internal class HeaderItem(
    @StringRes var titleRes: Int? = null,
    var visible: Boolean = false,
    id: Int = -1
) : TaggedValue(id, 5, tag = "")
