/*
 * Holds a form's components, serialized by Gson under "components".
 */
package com.syvinor.shake.form

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class ShakeForm(

    @Expose
    @SerializedName("components")
    var components: List<ShakeFormComponent>

)
