/*
 * Wraps an Attachment with an id and position for KeyedItem, but equality and hash depend only on
 * the attachment, so two items with different ids or positions still compare equal.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

// Key/value wrapper for a single Attachment
internal class AttachmentItem(
    id: String,
    val attachment: Attachment,
    position: Int = 1
) : KeyedItem(id, position) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class check, unlike is, so a subclass instance never equals an AttachmentItem.
        if (other?.javaClass != AttachmentItem::class.java) return false

        other as AttachmentItem

        return attachment == other.attachment
    }

    override fun hashCode(): Int {
        return attachment.hashCode()
    }
}
