/*
 * Binds a picker row to a rounded, themed card with a title label and the label of the currently
 * selected option. The background and elevation are built once in init from the theme loader.
 * Before each bind the owner must assign component; bind then looks up the selected entry in
 * component.items by selectedIndex and forwards taps to onSelected.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setSafeClickListener

internal class PickerViewHolder(itemView: View) : ThemedViewHolder(itemView) {
    lateinit var component: PickerItem

    /**
     * Each !! throws at construction if the layout lacks that id, so these nullable fields never
     * actually hold null.
     */
    private var rootView: View? = itemView.findViewById<View>(R.id.shake_sdk_picker_root)!!
    private var titleView: TextView? = itemView.findViewById<TextView>(R.id.shake_sdk_picker_title)!!
    private var valueView: TextView? = itemView.findViewById<TextView>(R.id.shake_sdk_picker_value)!!

    init {
        itemView.clipToOutline = true
        // Without a theme loader the card gets no elevation and a zero corner radius.
        rootView?.elevation = themeLoader?.elevation ?: 0f
        rootView?.background = createBackground()
    }

    private fun createBackground(): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(themeLoader?.secondaryBackgroundColor ?: 0)
        drawable.cornerRadius = themeLoader?.borderRadius ?: 0f

        return drawable
    }

    override fun bind() {
        // Each bind replaces the listener, so taps go to the most recently bound component; a null
        // onSelected makes a tap do nothing.
        itemView.setSafeClickListener {
            component.onSelected?.invoke()
        }

        // The title prefers the string resource, then selectedKey, then empty text.
        titleView?.text = component.titleRes?.let { itemView.context.getString(it) }
            ?: component.selectedKey
                    ?: ""

        // selectedIndex must index items, and that entry must be a PickerItem2. Otherwise this
        // throws.
        val selectedOption = component.items[component.selectedIndex] as PickerItem2
        // The value uses the same order: titleRes, then title, then empty text.
        val text = selectedOption.titleRes?.let { itemView.context.getString(it) }
            ?: selectedOption.title
            ?: ""

        valueView?.text = text
    }
}
