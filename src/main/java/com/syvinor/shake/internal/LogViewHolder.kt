/*
 * Binds an ActionRow to a list row. Tapping the row runs the row's onPressed action, and two text
 * views show its message and log level. component must be assigned before bind is called, or the
 * lateinit access throws.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setSafeClickListener

internal class LogViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    private val contentView: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_custom_log_content)!!
    private val warningView: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_custom_log_warning)!!
    lateinit var component: ActionRow

    override fun bind() {
        itemView.setSafeClickListener {
            component.onPressed.invoke()
        }
        // The content view shows the message, and the warning view shows the log level.
        contentView.text = component.message
        warningView.text = component.logLevel
    }
}
