/*
 * Shows the text of a ButtonListItem and runs its onPressed callback when the row is tapped.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setSafeClickListener

// ViewHolder for ButtonListItem data type
internal class ConsoleLogViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    private val contentView: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_console_log_content)!!

    /**
     * Must be assigned before bind, and again whenever the row is rebound to another item.
     */
    lateinit var component: ButtonListItem

    override fun bind() {
        // The lambda reads component at click time, so a later reassignment changes which callback
        // runs.
        itemView.setSafeClickListener { component.onPressed() }
        contentView.text = component.list
    }
}
