package com.syvinor.shake.internal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.internal.utils.setSafeClickListener

/** The "add attachment" button of the attachments row. */
internal class FilesButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setOnClickListener(onClick: (() -> Unit)?) {
        itemView.setSafeClickListener { onClick?.invoke() }
    }
}
