/*
 * Heading row data for the history list, typed so the adapter picks the heading view.
 */
package com.syvinor.shake.internal

import androidx.annotation.StringRes

internal class HeadingComponent(
    @StringRes val textRes: Int? = null,
    val text: String = "",
    key: Int = -1,
    tag: String = ""
) : TaggedValue(key, HistoryAdapter.TYPE_HEADING, tag)
