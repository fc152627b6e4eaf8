/*
 * Wraps an attachment as a keyed list item at position 2 by default.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

internal class AttachmentItem2(
    id: String,
    val attachment: Attachment,
    position: Int = 2,
) : KeyedItem(id, position) {

    /**
     * Equality looks only at the attachment and ignores id and position, so two items holding
     * equal attachments count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AttachmentItem2

        if (attachment != other.attachment) return false

        return true
    }

    /**
     * Hashes only the attachment, which keeps this consistent with equals.
     */
    override fun hashCode(): Int {
        var result: Int = attachment.hashCode()
        return result
    }
}
