/*
 * Tells DiffUtil how to compare attachment list items and which data to send for a partial rebind.
 */
package com.syvinor.shake.internal

import androidx.recyclerview.widget.DiffUtil

internal class FilesDiffCallback : DiffUtil.ItemCallback<KeyedItem>() {
    override fun areItemsTheSame(oldItem: KeyedItem, newItem: KeyedItem): Boolean {
        // Identity is only the id, so an item that keeps its id but changes its attachment is
        // treated as changed, not replaced.
        return oldItem.id == newItem.id
    }

    /**
     * Only same-class attachment items are compared by attachment. Any other pairing, such as two
     * button items, counts as unchanged and is not rebound.
     */
    override fun areContentsTheSame(oldItem: KeyedItem, newItem: KeyedItem): Boolean {
        return if (oldItem is AttachmentItem && newItem is AttachmentItem) {
            oldItem.attachment == newItem.attachment
        } else if (oldItem is AttachmentItem2 && newItem is AttachmentItem2) {
            oldItem.attachment == newItem.attachment
        } else if (oldItem is FilesOtherItem && newItem is FilesOtherItem) {
            oldItem.attachment == newItem.attachment
        } else {
            true
        }
    }

    /**
     * The new attachment becomes the payload that FilesAdapter's three-argument onBindViewHolder
     * applies.
     */
    override fun getChangePayload(oldItem: KeyedItem, newItem: KeyedItem): Any? {
        return when {
            oldItem is AttachmentItem && newItem is AttachmentItem -> {
                newItem.attachment
            }
            oldItem is AttachmentItem2 && newItem is AttachmentItem2 -> {
                newItem.attachment
            }
            oldItem is FilesOtherItem && newItem is FilesOtherItem -> {
                newItem.attachment
            }
            else -> super.getChangePayload(oldItem, newItem)
        }
    }
}
