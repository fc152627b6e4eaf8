/*
 * Shows a titled bottom sheet listing FilterItem rows through a ToggleAdapter, passing each toggle
 * to a listener the caller sets.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class ToggleItemsBottomSheet(
    private val titleResId: Int,
    private val items: List<FilterItem>
) : BaseBottomSheet() {

    private var onToggleListener: ((FilterItem, Boolean) -> Unit)? = null

    /**
     * The listener is copied into the adapter when createContentView runs, so it must be set
     * before the content is created; later calls do not reach an existing adapter.
     */
    fun setOnToggleListener(listener: ((FilterItem, Boolean) -> Unit)?) {
        onToggleListener = listener
    }

    override fun createContentView(inflater: LayoutInflater): View {
        val view =
            inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_toggle, null)

        val titleTextView = view.findViewById<TextView>(R.id.shake_sdk_dialog_title)!!
        // titleResId is a string resource id, resolved by setText.
        titleTextView.setText(titleResId)

        val adapter = ToggleAdapter().apply {
            onToggleListener = this@ToggleItemsBottomSheet.onToggleListener
            items = this@ToggleItemsBottomSheet.items
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.shake_sdk_dialog_items)!!
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter

        return view
    }
}
