/*
 * Binds a PanelItem to a panel button row. The row shows the item's prefix text and, when set, its
 * icon and title resources. Tapping the row runs the item's action.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setSafeClickListener

internal class PanelButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val iconImage: ImageView = itemView.findViewById<ImageView>(R.id.shake_sdk_panel_button_image)!!
    private val titleText: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_panel_button_title)!!
    private val prefixText: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_panel_activity_number)!!

    fun bind(item: PanelItem) {
        // The click listener is replaced on each bind, so a recycled row runs only the action of
        // the item it currently shows.
        itemView.setSafeClickListener { item.onPressed() }

        prefixText.text = item.prefix

        // A resource id of 0 means none, so the view is cleared.
        if (item.icon != 0) iconImage.setImageResource(item.icon) else iconImage.setImageDrawable(null)
        if (item.title != 0) titleText.setText(item.title) else titleText.text = ""
    }
}
