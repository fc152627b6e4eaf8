package com.syvinor.shake.internal

import androidx.annotation.DrawableRes

/** A choice in a bottom-sheet list. */
internal class BottomSheetItem(
    val id: Int,
    val title: String,
    @DrawableRes val iconId: Int? = null,
)
