/*
 * Holds one chat message's text, time, selection and sending state, and a press callback receiving
 * its message id, tagged with 12.
 */
package com.syvinor.shake.internal

internal class ChatMessageItem2(
    val messageId: String = "",
    val text: String = "",
    val time: String = "",
    var isSelected: Boolean = false,
    val isEnabled: Boolean = false,
    var isSending: Boolean = false,
    val onPressed: (messageId: String) -> Unit,
    key: Int = -1,
    tag: String = "",
) : TaggedValue(key, 12, tag)
