/*
 * Creates and binds list rows for three view types. Type 1 inflates an input row bound to a
 * ListItemOptions, type 11 a heading bound to a HeadingComponent, and type 5 an input-validation
 * row bound to a HeaderItem. The view type reported for a position must match the item at that
 * position, because binding casts the item by type.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ComponentAdapter : ComponentAdapterBase() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val viewHolder: ThemedViewHolder

        when (viewType) {
            1 -> {
                val view = layoutInflater.inflate(R.layout.shake_sdk_component_input, parent, false)
                viewHolder = InputViewHolder(view)
            }
            11 -> {
                val view = layoutInflater.inflate(R.layout.shake_sdk_component_heading, parent, false)
                viewHolder = HeadingViewHolder(view)
            }
            5 -> {
                val view = layoutInflater.inflate(R.layout.shake_sdk_component_input_validation, parent, false)
                viewHolder = InputErrorViewHolder(view)
            }
            else -> {
                // Any other view type makes row creation fail at once.
                throw RuntimeException("Component not found")
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        // Each branch sets the holder's component before bind(), so bind sees the current item. A
        // cast throws ClassCastException if the item is not the class its view type expects.
        when (holder.itemViewType) {
            1 -> {
                val inputViewHolder = holder as InputViewHolder
                inputViewHolder.component = (getItem(position) as ListItemOptions)
                holder.bind()
            }
            11 -> {
                val headingViewHolder = holder as HeadingViewHolder
                headingViewHolder.component = (getItem(position) as HeadingComponent)
                holder.bind()
            }
            5 -> {
                val inputErrorViewHolder = holder as InputErrorViewHolder
                inputErrorViewHolder.component = (getItem(position) as HeaderItem)
                holder.bind()
            }
        }
    }
}
