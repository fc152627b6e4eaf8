package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A form field's value sent with a report. */
class CustomField(
    @Expose @SerializedName("key") var key: String? = null,
    @Expose @SerializedName("title") var title: String? = null,
    @Expose @SerializedName("value") var value: String? = null,
) : Serializable
