/*
 * Shows a themed panel that holds a nested vertical list of the component's items. The init block
 * styles the RecyclerView once with the theme's elevation, background colour and corner radius.
 * bind, which needs component to be assigned first, attaches a new PanelAdapter filled with
 * component.items and reuses the holder's single LinearLayoutManager.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class PanelViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    lateinit var component: ItemsListItem
    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.shake_sdk_panel_recycler)!!
    private val layoutManager = LinearLayoutManager(itemView.context)

    init {
        // Without a theme loader, the panel gets no elevation.
        recyclerView?.elevation = themeLoader?.elevation ?: 0f
        recyclerView?.background = createBackground()
    }

    override fun bind() {
        val adapter = PanelAdapter()
        adapter.setItems(component.items)

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
        // The items are clipped to the outline of the rounded background, so the corners stay
        // rounded.
        recyclerView.clipToOutline = true
    }

    private fun createBackground(): Drawable {
        val drawable = GradientDrawable()
        // Colour 0 is fully transparent and radius 0 gives square corners when no theme is loaded.
        drawable.setColor(themeLoader?.secondaryBackgroundColor ?: 0)
        drawable.cornerRadius = themeLoader?.borderRadius ?: 0f
        return drawable
    }
}
