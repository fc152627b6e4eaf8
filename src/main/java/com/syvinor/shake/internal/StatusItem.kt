/*
 * Describes one status entry with title, code, priority, weight and press callback, tagged with
 * 18.
 */
package com.syvinor.shake.internal

internal class StatusItem(
    val title: String,
    val statusCode: String,
    val priority: Int,
    val weight: Float,
    val onPressed: () -> Unit,
    key: Int = -1,
    tag: String = "",
) : TaggedValue(key, 18, tag)
