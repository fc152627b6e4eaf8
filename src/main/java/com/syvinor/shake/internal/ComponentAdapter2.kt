/*
 * Renders three component kinds (text, heading and panel) by mapping a numeric view type to a
 * layout and holder, then assigning the matching component from the list before binding.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ComponentAdapter2 : ComponentAdapterBase() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // View types 0, 11 and 9 are the only ones supported; any other type throws here, so an
        // item whose type falls outside them fails at creation.
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_text, parent, false)
                TextViewHolder(view)
            }
            11 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_heading, parent, false)
                HeadingViewHolder(view)
            }
            9 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_panel, parent, false)
                PanelViewHolder(view)
            }
            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        // The item at the position is cast to the class tied to the holder's type; an item whose
        // class does not match its type throws ClassCastException.
        when (holder.itemViewType) {
            0 -> {
                val textViewHolder = holder as TextViewHolder
                textViewHolder.component = (getItem(position) as TitleItem)
                holder.bind()
            }
            11 -> {
                val headingViewHolder = holder as HeadingViewHolder
                headingViewHolder.component = (getItem(position) as HeadingComponent)
                holder.bind()
            }
            9 -> {
                val panelViewHolder = holder as PanelViewHolder
                panelViewHolder.component = (getItem(position) as ItemsListItem)
                holder.bind()
            }
        }
    }
}
