/*
 * Holds a message's text, time and mutable checked and highlighted flags, passing 13 to
 * TaggedValue.
 */
package com.syvinor.shake.internal

internal class ChatMessageItem(
    val text: String = "",
    val time: String = "",
    var isChecked: Boolean = false,
    var isHighlighted: Boolean = false,
    id: Int = -1,
    tag: String = ""
) : TaggedValue(id, 13, tag)
