/*
 * Shows one system event row and forwards its taps to the bound ActionListItem.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setSafeClickListener

internal class SystemEventViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    private val contentView: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_system_event_content)!!
    /**
     * Must be set before bind is called; otherwise reading it throws.
     */
    lateinit var component: ActionListItem

    override fun bind() {
        // The click handler reads component when the tap happens, so it calls whichever component
        // is assigned at that moment.
        itemView.setSafeClickListener {
            component.onPressed()
        }
        contentView.text = component.title
    }

}
