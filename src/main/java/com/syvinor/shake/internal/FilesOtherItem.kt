/*
 * A list item that wraps one attachment, with view type 3 by default.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

internal class FilesOtherItem constructor(
    id: String,
    val attachment: Attachment,
    viewType: Int = 3
) : KeyedItem(id, viewType) {

    /**
     * Equality and hash depend only on attachment, so items with different ids or view types but
     * the same attachment count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (FilesOtherItem::class.java != other?.javaClass) return false

        other as FilesOtherItem

        if (attachment != other.attachment) return false

        return true
    }

    override fun hashCode(): Int {
        return attachment.hashCode()
    }
}
