/*
 * Wraps a label resource and a press callback, passing viewType, 6 and tag to TaggedValue.
 */
package com.syvinor.shake.internal

internal class ActionItem(
    val labelRes: Int,
    val onPressed: () -> Unit,
    viewType: Int,
    tag: String
) : TaggedValue(viewType, 6, tag)
