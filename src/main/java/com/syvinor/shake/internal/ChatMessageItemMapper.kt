/*
 * Converts a ChatMessage into a ChatMessageItem2, replacing each null field with an empty string,
 * false or zero.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatMessage

internal class ChatMessageItemMapper {
    fun toChatMessageItem(message: ChatMessage, onPressed: (messageId: String) -> Unit): ChatMessageItem2 {
        // The key comes from the body's hash, so two messages with the same body share a key, and
        // a null body gives 0.
        return ChatMessageItem2(
            messageId = message.id ?: "",
            text = message.body ?: "",
            time = message.timestamp ?: "",
            isEnabled = message.failed ?: false,
            onPressed = onPressed,
            key = message.body?.hashCode() ?: 0,
        )
    }
}
