/*
 * Binds an action message item to a row that shows its message and icon, where a tap on the whole
 * row calls the item's onPressed. component must be assigned before bind runs.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setSafeClickListener

internal class UserActionViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    lateinit var component: ActionMessageItem
    private val contentView: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_user_actions_content)!!
    private var iconView: ImageView = itemView.findViewById<ImageView>(R.id.shake_sdk_user_actions_icon)!!

    override fun bind() {
        // The lambda reads component when the row is tapped, so it calls whichever item is
        // assigned at that moment.
        itemView.setSafeClickListener {
            component.onPressed()
        }
        contentView.text = component.message
        iconView.setImageResource(component.iconRes)
    }
}
