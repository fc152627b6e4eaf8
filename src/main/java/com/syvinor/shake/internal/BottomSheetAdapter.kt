/*
 * Shows bottom-sheet items as inflated list rows and forwards row taps through an optional click
 * callback.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

@SuppressLint("NotifyDataSetChanged")
internal class BottomSheetAdapter : RecyclerView.Adapter<BottomSheetViewHolder>() {

    var items: List<BottomSheetItem> = ArrayList()
        set(value) {
            field = value
            // Replacing the list redraws every row, since no per-item diff is computed.
            notifyDataSetChanged()
        }

    var itemClickListener: ((item: BottomSheetItem) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.shake_sdk_bottom_sheet_dialog_list_item, parent, false)
        return BottomSheetViewHolder(v)
    }

    override fun onBindViewHolder(holder: BottomSheetViewHolder, position: Int) {
        // Each row receives the listener value current at bind time; a listener set later reaches
        // only rows bound afterwards.
        holder.bind(items[position], itemClickListener)
    }
}
