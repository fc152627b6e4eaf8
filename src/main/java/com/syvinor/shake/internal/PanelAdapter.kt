/*
 * Shows a panel row's buttons in a RecyclerView: setItems swaps in a whole new list and redraws
 * every row, and each row inflates the panel button layout and is bound to its item by the view
 * holder.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

/** The buttons of a panel row. */
internal class PanelAdapter : RecyclerView.Adapter<PanelButtonViewHolder>() {

    private var items: List<PanelItem> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<PanelItem>) {
        // Keeps the caller's list as is, so it backs the adapter until the next call.
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PanelButtonViewHolder =
        PanelButtonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shake_sdk_component_panel_button, parent, false))

    override fun onBindViewHolder(holder: PanelButtonViewHolder, position: Int) = holder.bind(items[position])
}
