/*
 * Holds a title, either as a string resource or as plain text, as a tagged value.
 */
package com.syvinor.shake.internal

import androidx.annotation.StringRes

internal class TitleItem(
    @StringRes val titleRes: Int? = null,
    var title: String? = null,
) : TaggedValue(-1, 0, "")
