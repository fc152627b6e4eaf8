/*
 * Shows one attachment as an image preview inside a themed card in a RecyclerView row, with a
 * remove button overlaid. Views are looked up, themed and wired once in the constructor. Taps on
 * the row or on the remove button pass the holder's current adapter position to the optional
 * callbacks, so the adapter decides what that position means. bindAttachment only swaps in the
 * bitmap, which lets the holder be reused for other attachments.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader
import com.syvinor.shake.internal.utils.FileUtils
import com.syvinor.shake.internal.utils.setSafeClickListener

/**
 * Attachment view holder
 */
internal class AttachmentViewHolder2(
    itemView: View,
    onItemClick: ((Int) -> Unit)?,
    onRemoveClick: ((Int) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {
    /**
     * When the registry returns null, the init block falls back to a zero corner radius and color
     * 0 for the remove button tint.
     */
    private val themeLoader: ShakeThemeLoader? = DependencyRegistry.getShakeThemeLoader()
    /**
     * The !! makes construction fail at once if the inflated layout lacks any of these ids.
     */
    private val cardView: MaterialCardView = itemView.findViewById<MaterialCardView>(R.id.shake_sdk_image_attachment_root)!!
    private val removeButton: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.shake_sdk_remove_file)!!
    private val removeButtonBg: ImageView = itemView.findViewById<ImageView>(R.id.shake_sdk_remove_button_bg)!!
    private val imagePreview: ImageView = itemView.findViewById<ImageView>(R.id.shake_sdk_image_preview)!!

    init {
        // adapterPosition is read when the click happens rather than captured at bind time, so the
        // callback gets the row's position after any moves.
        itemView.setSafeClickListener { onItemClick?.invoke(adapterPosition) }

        cardView.radius = (themeLoader?.getBorderRadius() ?: 0f)
        removeButtonBg.imageTintList = ColorStateList.valueOf((themeLoader?.getBackgroundColor() ?: 0))
        removeButton.setSafeClickListener { onRemoveClick?.invoke(adapterPosition) }

        imagePreview.scaleType = ImageView.ScaleType.FIT_CENTER
        imagePreview.adjustViewBounds = true
    }

    fun bindAttachment(attachment: Attachment) {
        // Decodes editingFile each time the holder is bound.
        imagePreview.setImageBitmap(FileUtils.loadBitmap(attachment.editingFile))
    }
}
