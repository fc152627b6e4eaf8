/*
 * Tells DiffUtil how to compare list components. Items match when their keys are equal, and
 * contents are compared on one or two fields for each listed item class. For FilesListItem and
 * ChatMessageItem2 it hands the adapter a payload, so only the changed part is rebound.
 */
package com.syvinor.shake.internal

import androidx.recyclerview.widget.DiffUtil

/**
 * Callback DiffUtil per i componenti della lista.
 */
internal class ComponentDiffCallback : DiffUtil.ItemCallback<TaggedValue>() {
    override fun areItemsTheSame(oldItem: TaggedValue, newItem: TaggedValue): Boolean = oldItem.key == newItem.key

    override fun areContentsTheSame(oldItem: TaggedValue, newItem: TaggedValue): Boolean {
        // An old and a new item of different classes, or of a class not listed, reach else and
        // count as unchanged, so no rebind happens for them while their keys match.
        return when {
            oldItem is TitleItem && newItem is TitleItem -> oldItem.title == newItem.title
            oldItem is FilesListItem && newItem is FilesListItem -> oldItem.items == newItem.items
            oldItem is PickerItem && newItem is PickerItem -> oldItem.selectedIndex == newItem.selectedIndex
            oldItem is HeaderItem && newItem is HeaderItem -> oldItem.visible == newItem.visible
            oldItem is ChatMessageItem && newItem is ChatMessageItem -> oldItem.isChecked == newItem.isChecked
            oldItem is ChatMessageItem2 && newItem is ChatMessageItem2 -> oldItem.isSelected == newItem.isSelected && oldItem.isEnabled == newItem.isEnabled
            oldItem is TicketListItem && newItem is TicketListItem -> oldItem.isUnread == newItem.isUnread
            else -> true
        }
    }

    override fun getChangePayload(oldItem: TaggedValue, newItem: TaggedValue): Any? {
        return when {
            oldItem is FilesListItem && newItem is FilesListItem -> newItem.items
            oldItem is ChatMessageItem2 && newItem is ChatMessageItem2 -> newItem
            else -> super.getChangePayload(oldItem, newItem)
        }
    }

}
