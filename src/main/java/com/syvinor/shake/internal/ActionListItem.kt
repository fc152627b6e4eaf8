/*
 * Pairs a title with a callback, passing key, 19 and tag to TaggedValue.
 */
package com.syvinor.shake.internal

internal class ActionListItem(
    val title: String,
    val onPressed: () -> Unit,
    key: Int = -1,
    tag: String = ""
) : TaggedValue(key, 19, tag)
