/*
 * Shows an attachment list in a RecyclerView. Each item's position field selects one of four rows:
 * an add-files button, an image, a video or another file. Click callbacks are stored through
 * setters and handed to the view holders. The add-files callback is read when a row is bound. The
 * other callbacks are captured when a holder is created. A full bind reads the attachment from the
 * current item. A partial bind uses the Attachment payload that FilesDiffCallback produces, so
 * only the changed row's data is reapplied.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment

internal class FilesAdapter :
    ListAdapter<KeyedItem, RecyclerView.ViewHolder>(FilesDiffCallback()) {
    /**
     * Nullable until its setter runs, so holders built or bound earlier get null for that
     * callback.
     */
    private var onButtonClick: (() -> Unit)? = null
    private var onRemoveClick: ((Int) -> Unit)? = null
    /**
     * Passed into holders in onCreateViewHolder, so a later setter call does not reach holders
     * that already exist.
     */
    private var onImageClick: ((Int) -> Unit)? = null
    private var onVideoClick: ((Int) -> Unit)? = null
    private var onOtherClick: ((Int) -> Unit)? = null

    fun setOnButtonClick(onButtonClick: () -> Unit) {
        this.onButtonClick = onButtonClick
    }

    fun setOnOtherClick(onOtherClick: (Int) -> Unit) {
        this.onOtherClick = onOtherClick
    }

    fun setOnRemoveClick(onRemoveClick: (Int) -> Unit) {
        this.onRemoveClick = onRemoveClick
    }

    fun setOnImageClick(onImageClick: (Int) -> Unit) {
        this.onImageClick = onImageClick
    }

    fun setOnVideoClick(onVideoClick: (Int) -> Unit) {
        this.onVideoClick = onVideoClick
    }

    /**
     * The item's position field is the view type, for example 2 selects the video row. It is not
     * the item's index in the list.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).position
    }

    /**
     * Type 0 is the button, 1 an image, 2 a video and 3 any other file. Each matches the item
     * class that onBindViewHolder casts to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                FilesButtonViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.shake_sdk_item_file_button, parent, false)
                )
            }

            1 -> {
                AttachmentViewHolder2(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.shake_sdk_item_file_image, parent, false),
                    onImageClick,
                    onRemoveClick
                )
            }

            2 -> {
                VideoAttachmentViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.shake_sdk_item_file_video, parent, false),
                    onVideoClick,
                    onRemoveClick
                )
            }

            3 -> {
                FilesOtherViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.shake_sdk_item_file_other, parent, false),
                    onOtherClick,
                    onRemoveClick
                )
            }

            else -> {
                // Any view type outside 0 to 3 fails here when the holder is created.
                throw RuntimeException("Cannot recognize item type.")
            }
        }
    }

    /**
     * Each cast assumes the item at this position has the class paired with its view type. A
     * mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> (holder as FilesButtonViewHolder).setOnClickListener(onButtonClick)

            1 -> (holder as AttachmentViewHolder2).bindAttachment(
                (getItem(position) as AttachmentItem).attachment
            )

            2 -> (holder as VideoAttachmentViewHolder).bindVideo(
                (getItem(position) as AttachmentItem2).attachment
            )

            3 -> (holder as FilesOtherViewHolder).bindAttachment(
                (getItem(position) as FilesOtherItem).attachment
            )
        }
    }

    /**
     * An empty payload list falls through to the full bind. Otherwise only the first payload is
     * used, and only when it is an Attachment. The button row (type 0) gets no partial rebind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads)
        else {
            if (holder.itemViewType == 1) {
                (payloads[0] as? Attachment)?.let { attachment ->
                    (holder as AttachmentViewHolder2).bindAttachment(attachment)
                }
            }
            if (holder.itemViewType == 2) {
                (payloads[0] as? Attachment)?.let { attachment ->
                    (holder as VideoAttachmentViewHolder).bindVideo(attachment)
                }
            }
            if (holder.itemViewType == 3) {
                (payloads[0] as? Attachment)?.let { attachment ->
                    (holder as FilesOtherViewHolder).bindAttachment(attachment)
                }
            }
        }
    }
}
