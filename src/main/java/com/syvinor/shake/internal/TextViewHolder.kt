/*
 * Shows a TitleItem's text, taking the resource when titleRes is set, then title, then empty text;
 * component must be assigned before bind.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R

internal class TextViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    lateinit var component: TitleItem

    private val textView: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_text_view)!!

    override fun bind() {
        // getText keeps any styling in the resource string.
        textView.text = component.titleRes?.let { itemView.context.getText(it) }
            ?: component.title
            ?: ""
    }
}
