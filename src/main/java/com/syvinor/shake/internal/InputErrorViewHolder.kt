/*
 * Shows or hides one error line under a form input, with its color set once at construction.
 * component must be assigned before bind is called, or the lateinit read throws.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvinor.shake.R

internal class InputErrorViewHolder(itemView: View) : ThemedViewHolder(itemView) {
    private var errorText: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_input_error)!!

    lateinit var component: HeaderItem

    init {
        errorText.setTextColor(ContextCompat.getColor(itemView.context, R.color.shake_sdk_error_color))
    }

    override fun bind() {
        // A null titleRes leaves the text from a previously bound item in place.
        component.titleRes?.let { errorText.setText(it) }
        if (component.visible) {
            errorText.visibility = View.VISIBLE
        } else {
            errorText.visibility = View.GONE
        }
    }
}
