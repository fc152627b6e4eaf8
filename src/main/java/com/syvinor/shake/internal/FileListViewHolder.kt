/*
 * Shows a horizontal list of files inside one row and wires the row's FilesListItem callbacks into
 * a nested FilesAdapter. component must be set before bind. bind forwards the callbacks and
 * submits the component's items. submitFiles also writes the list back into the component, so the
 * component always holds the last list shown.
 */
package com.syvinor.shake.internal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.helpers.SpeedyLinearLayoutManager

internal class FileListViewHolder(itemView: View) : ThemedViewHolder(itemView) {
    private val recyclerView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.shake_sdk_recycler_files)!!

    internal lateinit var component: FilesListItem
    private var layoutManager = SpeedyLinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
    private val adapter: FilesAdapter = FilesAdapter()

    init {
        recyclerView.layoutManager = layoutManager
        // Turning off nested scrolling stops the inner horizontal list from joining the parent
        // list's scrolling.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    override fun bind() {
        adapter.setOnButtonClick(component.onAddPressed)
        adapter.setOnRemoveClick(component.onRemovePressed)
        adapter.setOnImageClick(component.onImagePressed)
        adapter.setOnVideoClick(component.onVideoPressed)
        adapter.setOnOtherClick(component.onOtherPressed)

        submitFiles(component.items)
    }

    fun submitFiles(fileItems: List<KeyedItem>) {
        component.items = fileItems
        // The count is taken before submitList. When the new list is longer, for example 3 items
        // replacing 2, the list scrolls toward its end so the added file comes into view.
        val shouldScroll = adapter.itemCount < fileItems.size
        adapter.submitList(fileItems)
        if (shouldScroll) {
            recyclerView.smoothScrollToPosition(adapter.itemCount)
        }
    }
}
