/*
 * Describes a text input field as a ShakeFormComponent of type "text_input". Its label, initial
 * value and required flag are exposed to Gson, but labelRes has no Gson annotations.
 */
package com.syvinor.shake.form

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class ShakeTextInput(

    @Expose
    @SerializedName("label")
    var label: String,

    @StringRes
    var labelRes: Int? = null,

    @Expose
    @SerializedName("initial_value")
    var initialValue: String = "",

    @Expose
    @SerializedName("required")
    var required: Boolean = false

) : ShakeFormComponent(TYPE) {

    companion object {
        const val TYPE = "text_input"
    }

}
