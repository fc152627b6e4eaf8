/*
 * Binds one row of a toggle list: a label and a switch that reflect a filter item and report
 * switch changes to the given listener.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class ToggleDialogViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private val textView = itemView.findViewById<TextView>(R.id.shake_sdk_activity_dialog_text)!!
    private val switchView = itemView.findViewById<SwitchCompat>(R.id.shake_sdk_activity_dialog_switch)!!

    /**
     * The new listener is attached before isChecked is set, so restoring the item's state on a
     * recycled row calls the listener with this item whenever the switch's previous value
     * differed.
     */
    fun bind(
            toggleListDialogItem: FilterItem,
            listener: ((FilterItem, Boolean) -> Unit)?
    ) {
        val itemCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            listener?.invoke(toggleListDialogItem, isChecked)
        }
        switchView.setOnCheckedChangeListener(itemCheckedChangeListener)
        textView.text = itemView.context.getText(toggleListDialogItem.textRes)
        switchView.isChecked = toggleListDialogItem.isChecked
    }
}
