/*
 * Shows a looping video preview of an attachment in a list. The theme sets the card's corner
 * radius and the tint of the remove button. Click and remove listeners are set once in init.
 * bindVideo only sets the file path. Playback starts from the layout-change listener, and the
 * prepared listener turns on looping. Errors from setting the path or starting playback are
 * swallowed, so a bad file leaves an empty preview and the row stays up.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader
import com.syvinor.shake.internal.utils.setSafeClickListener
import com.syvinor.shake.internal.view.ScalingVideoView

internal class VideoAttachmentViewHolder(itemView: View, private val onAttachmentClick: ((Int) -> Unit)?, private val onRemoveClick: ((Int) -> Unit)?) : RecyclerView.ViewHolder(
    itemView
) {
    private val themeLoader: ShakeThemeLoader? = DependencyRegistry.getShakeThemeLoader()

    private val rootCard: MaterialCardView = itemView.findViewById<MaterialCardView>(R.id.shake_sdk_video_attachment_root)!!
    private val removeButton: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.shake_sdk_remove_file)!!
    private val removeButtonBg: ImageView = itemView.findViewById<ImageView>(R.id.shake_sdk_remove_button_bg)!!
    private val videoPreview: ScalingVideoView = itemView.findViewById<ScalingVideoView>(R.id.shake_sdk_video_preview)!!

    init {
        // adapterPosition is read at click time, so the index is still right after rows move. It
        // is -1 (NO_POSITION) if the row has left the adapter.
        itemView.setSafeClickListener { onAttachmentClick?.invoke(adapterPosition) }
        // Without a theme loader the card gets square corners, and the tint below falls back to
        // color 0, which is fully transparent.
        rootCard.radius = themeLoader?.getBorderRadius() ?: 0f

        val bg = ColorStateList.valueOf(themeLoader?.getBackgroundColor() ?: 0)
        removeButtonBg.imageTintList = bg

        removeButton.setSafeClickListener { onRemoveClick?.invoke(adapterPosition) }
        // start is called on every layout change of the preview, not only the first one.
        videoPreview.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom -> playVideo() }
        videoPreview.setOnPreparedListener { enableLooping(it) }
    }

    fun bindVideo(attachment: Attachment) {
        try {
            videoPreview.setVideoPath(attachment.editingFile)
        } catch (ignored: Exception) {
        }
    }

    private fun playVideo() {
        try {
            videoPreview.start()
        }
        catch (ignored: Exception) {
        }
    }

    companion object {
        @JvmStatic
        private fun enableLooping(mediaPlayer: MediaPlayer) {
            mediaPlayer.isLooping = true
        }
    }
}
