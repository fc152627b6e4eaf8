/*
 * Binds a ButtonItem2 to a logo row, showing its icon and label and forwarding clicks to its
 * onPressed.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setSafeClickListener

internal class LogoViewHolder(
    itemView: View
) : ThemedViewHolder(itemView) {

    lateinit var component: ButtonItem2

    /**
     * Requires component to be set first, and it re-looks up the views and replaces the click
     * listener on every bind.
     */
    override fun bind() {
        itemView.setSafeClickListener {
            component.onPressed()
        }
        val image = itemView.findViewById<ImageView>(R.id.shake_sdk_image_logo)!!
        val text = itemView.findViewById<TextView>(R.id.shake_sdk_text_logo)!!
        image.setImageResource(component.iconRes)
        text.text = itemView.context.getText(component.labelRes)
    }
}
