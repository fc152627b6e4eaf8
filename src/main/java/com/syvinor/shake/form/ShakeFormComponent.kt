package com.syvinor.shake.form

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.syvinor.shake.internal.utils.RandomHolder

/**
 * id has no Gson annotations; each instance takes RandomHolder.nextInt() at construction.
 */
@Keep
open class ShakeFormComponent(

    @Expose
    @SerializedName("type")
    val type: String,

    val id: Int = RandomHolder.nextInt()

)
