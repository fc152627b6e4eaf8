/*
 * Shows a list of FilterItem rows in the toggle-item layout and hands every row its item together
 * with the shared toggle callback. Assigning items replaces the list and redraws all rows at once.
 * A callback set later reaches only the rows bound after that.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class ToggleAdapter : RecyclerView.Adapter<ToggleDialogViewHolder>() {

    // Elementi mostrati; l'assegnazione ricarica la lista
    var items: List<FilterItem> = mutableListOf()
        set(value) {
            field = value
            // notifyDataSetChanged rebinds every row, with no per-item diff.
            notifyDataSetChanged()
        }

    // Listener per l'evento di toggle
    var onToggleListener: ((FilterItem, Boolean) -> Unit)? = null


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToggleDialogViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.shake_sdk_bottom_sheet_dialog_toggle_item, parent, false)
        return ToggleDialogViewHolder(view)
    }

    override fun onBindViewHolder(holder: ToggleDialogViewHolder, position: Int) {
        val item = items[position]

        // Binding delegato al ViewHolder.
        holder.bind(item, onToggleListener)
    }
}
