/*
 * Describes a picker form component of type "picker". Its label and item list are exposed to Gson,
 * while labelRes has no serialization annotations.
 */
package com.syvinor.shake.form

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class ShakePicker(

    @Expose
    @SerializedName("label")
    var label: String,

    @StringRes
    var labelRes: Int? = null,

    @Expose
    @SerializedName("items")
    var items: List<ShakePickerItem>

) : ShakeFormComponent(TYPE) {

    companion object {
        const val TYPE = "picker"
    }

}
