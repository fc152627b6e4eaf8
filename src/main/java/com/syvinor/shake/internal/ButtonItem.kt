/*
 * Holds a button's editable title and its press callback as a tagged value.
 */
package com.syvinor.shake.internal

internal class ButtonItem(
    var title: String,
    val onPressed: () -> Unit,
    id: Int = -1,
    tag: String = "",
) : TaggedValue(id, 23, tag)
