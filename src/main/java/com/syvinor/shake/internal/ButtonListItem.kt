/*
 * Pairs a text value with a press callback and passes 22 to TaggedValue.
 */
package com.syvinor.shake.internal

internal class ButtonListItem(
    val list: String,
    val onPressed: () -> Unit,
    id: Int = -1,
    tag: String = "",
) : TaggedValue(id, 22, tag)
