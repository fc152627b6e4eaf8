/*
 * Shows a HeadingComponent's text, preferring its string resource over its plain text, in the
 * theme's text color; component must be set before bind, or the lateinit read throws.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R

/** A screen's heading row. */
internal class HeadingViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    private val textView: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_text_view)!!

    lateinit var component: HeadingComponent

    override fun bind() {
        textView.text = component.textRes?.let { itemView.context.getString(it) } ?: component.text
        textView.setTextColor(themeLoader.textColor)
    }
}
