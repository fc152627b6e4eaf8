/*
 * Binds a NotificationComponent's content to a single text view and routes taps to its onPressed
 * callback.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setSafeClickListener

internal class NotificationsViewHolder(itemView: View) : ThemedViewHolder(itemView){
    private val contentText: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_notification_content)!!
    lateinit var component: NotificationComponent

    override fun bind() {
        // The lambda reads component only when the view is tapped, so it calls whichever item was
        // bound last.
        itemView.setSafeClickListener(
            onClick = { component.onPressed.invoke() }
        )

        contentText.text = component.content
    }
}
