/*
 * Holds one picker choice: text, with an optional icon, text resource and tag. None of its fields
 * carry Gson annotations.
 */
package com.syvinor.shake.form

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes

@Keep
class ShakePickerItem(

    @DrawableRes
    var icon: Int? = null,

    var text: String,

    @StringRes
    var textRes: Int? = null,

    var tag: String? = null

)
