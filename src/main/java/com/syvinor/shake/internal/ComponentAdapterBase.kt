package com.syvinor.shake.internal

import androidx.recyclerview.widget.ListAdapter

/** A list of screen rows; each row's view type is its TaggedValue value. */
internal abstract class ComponentAdapterBase :
    ListAdapter<TaggedValue, ThemedViewHolder>(ComponentDiffCallback()) {

    override fun getItemViewType(position: Int): Int = getItem(position).value
}
