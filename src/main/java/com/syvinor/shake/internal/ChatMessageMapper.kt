package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatMessage

/**
 * Mapper for converting ChatMessage domain model to ChatMessageItem UI model.
 */
internal class ChatMessageMapper {
    
    /**
     * The id is the body's hash, so messages with equal bodies share an id, and a null body gives
     * 0.
     */
    fun toMessageItem(message: ChatMessage): ChatMessageItem {
        return ChatMessageItem(
            text = message.body ?: "",
            time = message.timestamp ?: "",
            id = message.body?.hashCode() ?: 0
        )
    }
}
