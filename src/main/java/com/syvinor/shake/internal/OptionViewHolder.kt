/*
 * Shows one ActionItem as a label inside an outlined, rounded background taken from the theme.
 * Click handling and the background are set up once in init; bind only updates the label from
 * labelRes.
 */
package com.syvinor.shake.internal

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setSafeClickListener
import com.syvinor.shake.internal.view.ViewUtils

internal class OptionViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    private var optionBackground: View? = itemView.findViewById<View>(R.id.shake_sdk_option_bg)!!
    private var optionText: TextView? = itemView.findViewById<TextView>(R.id.shake_sdk_option_text)!!
    lateinit var component: ActionItem

    init {
        itemView.clipToOutline = true
        // The lambda reads component when the view is tapped, so a tap before the first bind would
        // throw on the uninitialized lateinit property.
        itemView.setSafeClickListener(
            onClick = { component.onPressed.invoke() }
        )
        optionBackground?.background = createBackground()
    }

    override fun bind() {
        optionText?.text = itemView.context.getText(component.labelRes)
    }

    private fun createBackground(): Drawable {
        // toInt truncates the converted stroke width to whole pixels.
        val width = ViewUtils.dpToPx(itemView.context, 2f).toInt()

        val drawable = GradientDrawable().apply {
            // Without a theme loader, the outline is transparent and the corners are square.
            setStroke(
                width,
                themeLoader?.getOutlineColor() ?: Color.TRANSPARENT
            )
            cornerRadius = themeLoader?.getBorderRadius() ?: 0f
        }
        return drawable
    }
}
