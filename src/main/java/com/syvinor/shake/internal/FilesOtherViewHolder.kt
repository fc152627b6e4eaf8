/*
 * Binds a generic file attachment. Clicks on the row and on its remove button report the holder's
 * adapterPosition to the callbacks given at construction. The remove button's background is tinted
 * with the theme's background color when a theme loader is registered.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.utils.setSafeClickListener

/** An attached file that is neither an image nor a video. */
internal class FilesOtherViewHolder(
    itemView: View,
    onItemClick: ((Int) -> Unit)?,
    onRemoveClick: ((Int) -> Unit)?,
) : RecyclerView.ViewHolder(itemView) {

    private val removeButton: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.shake_sdk_remove_file)!!
    private val removeButtonBg: ImageView = itemView.findViewById<ImageView>(R.id.shake_sdk_remove_button_bg)!!

    init {
        // adapterPosition is read at click time, not when the row is bound, so it follows moves;
        // it can be NO_POSITION (-1) while the row is being removed.
        itemView.setSafeClickListener { onItemClick?.invoke(adapterPosition) }
        removeButton.setSafeClickListener { onRemoveClick?.invoke(adapterPosition) }
        DependencyRegistry.getShakeThemeLoader()?.let { removeButtonBg.imageTintList = ColorStateList.valueOf(it.backgroundColor) }
    }

    fun bindAttachment(attachment: Attachment) {
        itemView.contentDescription = attachment.fileName + "." + attachment.extension
    }
}
