package com.syvinor.shake.internal.domain.models.crash

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Every thread's stack at a crash; the crashing thread is blamed. */
class CrashData(
    @Expose @SerializedName("threads") val threads: List<CrashThread>,
) : Serializable
