/*
 * Binds a ticket list entry into a row showing title, subtitle, time, an unread marker and a
 * screenshot thumbnail. Views, labels and the tinted placeholder are resolved once per holder,
 * while bind() refills them from the last assigned component, so component must be set before
 * bind() runs. The thumbnail loads asynchronously, and a listener switches its scale type.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import coil.Coil
import coil.request.ImageRequest
import coil.request.ErrorResult
import coil.request.SuccessResult
import coil.target.ImageViewTarget
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.ColorUtils
import com.syvinor.shake.internal.utils.MiscUtils

internal class TicketViewHolder2(itemView: View) : ThemedViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_ticket_title)!!
    private val subtitleView: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_ticket_subtitle)!!
    private val timeView: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_ticket_time)!!
    private val screenshotView: ImageView = itemView.findViewById<ImageView>(R.id.shake_sdk_ticket_screenshot)!!
    private val unreadIndicator: ImageView = itemView.findViewById<ImageView>(R.id.shake_sdk_unread_message_indicator)!!

    private val nowLabel = itemView.context.getString(R.string.shake_sdk_interval_now)
    private val noDescriptionText = itemView.context.getString(R.string.shake_sdk_home_no_description)
    private var placeholderDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.shake_sdk_ic_placeholder_empty_screenshot)

    lateinit var component: TicketListItem

    init {
        screenshotView.background = createScreenshotBackground()
        // Clipping to the outline of the rounded background keeps the loaded image inside the
        // theme's corner radius.
        screenshotView.clipToOutline = true

        // Without a theme loader the tint is derived from 0 and the corner radius below is 0.
        val secondaryTint = ColorUtils.toTintColor(themeLoader?.getSecondaryTextColor() ?: 0)
        placeholderDrawable?.setTint(secondaryTint)
    }

    private fun createScreenshotBackground(): Drawable {
        return GradientDrawable().apply {
            cornerRadius = themeLoader?.getBorderRadius() ?: 0f
        }
    }

    override fun bind() {
        itemView.setOnClickListener { component.onPressed.invoke(component.ticketId) }

        titleView.text = component.title.ifEmpty { noDescriptionText }
        subtitleView.text = MiscUtils.capitalize(component.subtitle)

        // Only the exact string "Now" is replaced with the localized label; any other time text is
        // shown as given.
        timeView.text = if (component.time == "Now") {
            nowLabel
        } else {
            component.time
        }

        if (!component.isUnread) {
            // INVISIBLE rather than GONE keeps the indicator's space, so the row layout stays the
            // same for read and unread tickets.
            unreadIndicator.visibility = View.INVISIBLE
        } else {
            unreadIndicator.visibility = View.VISIBLE
        }

        val screenshotUrl = component.badge

        val imageLoader = Coil.imageLoader(screenshotView.context)
        // The same placeholder is used while loading, on failure and when the URL is null, so a
        // missing screenshot shows the placeholder.
        val request = ImageRequest.Builder(screenshotView.context)
            .data(screenshotUrl)
            .target(ImageViewTarget(screenshotView))
            .placeholder(placeholderDrawable)
            .error(placeholderDrawable)
            .fallback(placeholderDrawable)
            .listener(object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) {
                    // Placeholders are centred, not cropped, both here and in onError; only a
                    // successful image switches to CENTER_CROP.
                    screenshotView.scaleType = ImageView.ScaleType.CENTER
                }
                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    screenshotView.scaleType = ImageView.ScaleType.CENTER_CROP
                }
                override fun onError(request: ImageRequest, result: ErrorResult) {
                    screenshotView.scaleType = ImageView.ScaleType.CENTER
                }
                override fun onCancel(request: ImageRequest) {}
            })
            .build()
        imageLoader.enqueue(request)
    }
}
