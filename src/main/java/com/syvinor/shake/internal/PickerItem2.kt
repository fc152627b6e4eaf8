/*
 * One picker option; PickerViewHolder shows titleRes when set, else title.
 */
package com.syvinor.shake.internal

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal data class PickerItem2(
    val id: Int = 0,
    @DrawableRes val icon: Int? = null,
    val title: String? = null,
    @StringRes val titleRes: Int? = null,
    val tag: String? = null,
)
