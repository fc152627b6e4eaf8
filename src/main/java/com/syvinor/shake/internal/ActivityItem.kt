package com.syvinor.shake.internal

import androidx.annotation.StringRes
import java.io.Serializable

/** One entry of the inspect screen's details: a titled block of text. */
internal class ActivityItem(
    @StringRes val titleRes: Int,
    val details: String,
) : Serializable
