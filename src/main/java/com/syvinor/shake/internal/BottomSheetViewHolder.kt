/*
 * Binds one bottom-sheet row: it shows the item's icon and title, and forwards taps anywhere on
 * the row to an optional callback along with that item.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setSafeClickListener

internal class BottomSheetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(listDialogItem: BottomSheetItem, function: ((BottomSheetItem) -> Unit)?) {
        itemView.setSafeClickListener {
            function?.invoke(listDialogItem)
        }

        val icon = itemView.findViewById<ImageView>(R.id.shake_sdk_list_dialog_icon)!!
        val text = itemView.findViewById<TextView>(R.id.shake_sdk_list_dialog_text)!!
        // A null iconId clears the image, so a recycled row never keeps the previous item's icon.
        listDialogItem.iconId?.let { icon.setImageResource(it) } ?: icon.setImageDrawable(null)
        text.setText(listDialogItem.title)
    }
}
