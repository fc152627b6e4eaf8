/*
 * Builds and binds the chat bubbles of a ticket: view type 12 inflates a sender bubble and 13 a
 * recipient bubble, and each holder gets its row cast to the matching item type before bind().
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

/** A ticket's chat: the user's own messages (sender bubbles) and the support's (recipient bubbles). */
internal class ChatMessageAdapter : ComponentAdapterBase() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is the row's TaggedValue value (see ComponentAdapterBase); any value other
        // than 12 or 13 throws.
        return when (viewType) {
            12 -> ChatBubbleViewHolder(inflater.inflate(R.layout.shake_sdk_component_chat_bubble_sender, parent, false))
            13 -> ChatRecipientViewHolder(inflater.inflate(R.layout.shake_sdk_component_chat_bubble_recipient, parent, false))
            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        when (holder) {
            is ChatBubbleViewHolder -> holder.component = getItem(position) as ChatMessageItem2
            is ChatRecipientViewHolder -> holder.component = getItem(position) as ChatMessageItem
        }
        holder.bind()
    }
}
