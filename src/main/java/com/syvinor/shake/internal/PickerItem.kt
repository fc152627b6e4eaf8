/*
 * Holds a picker's options, its chosen index and key, an optional title resource and a selection
 * callback as a tagged value.
 */
package com.syvinor.shake.internal

import androidx.annotation.StringRes

internal class PickerItem(
    @StringRes val titleRes: Int? = null,
    var selectedKey: String? = null,
    val items: MutableList<PickerItem2>,
    var selectedIndex: Int,
    var onSelected: (() -> Unit)? = null,
    id: Int = -1,
    tag: String = "",
) : TaggedValue(id, 2, tag)
