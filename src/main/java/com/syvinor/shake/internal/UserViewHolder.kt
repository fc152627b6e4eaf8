/*
 * Shows a ButtonItem's title as plain text and runs its onPressed when the row is tapped;
 * component must be assigned before bind.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setSafeClickListener

internal class UserViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    lateinit var component: ButtonItem

    private val contentView: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_user_view_content)!!

    override fun bind() {
        // The listener is set on every bind, so it always calls the most recently bound component.
        itemView.setSafeClickListener {
            component.onPressed()
        }

        contentView.text = component.title
    }
}
