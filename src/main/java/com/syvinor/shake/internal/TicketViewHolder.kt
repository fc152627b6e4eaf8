/*
 * Binds a ticket row: a title or no-description label, a fixed pending-upload subtitle, a time
 * label and a screenshot thumbnail. Labels and the tinted placeholder are prepared once per
 * holder. Each bind loads a bitmap from component.detail and passes it to Coil, whose listener
 * switches the scale type between the centered placeholder and the cropped image.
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
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.ColorUtils
import com.syvinor.shake.internal.utils.FileUtils

internal class TicketViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    lateinit var component: TitledTimeItem

    private val titleView: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_ticket_title)!!
    private val subtitleView: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_ticket_subtitle)!!
    private val timeView: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_ticket_time)!!
    private val screenshotView: ImageView = itemView.findViewById<ImageView>(R.id.shake_sdk_ticket_screenshot)!!
    /**
     * Resolved once per holder, so bind does no resource lookups.
     */
    private val nowLabel: String = itemView.context.getString(R.string.shake_sdk_interval_now)
    private val pendingUploadLabel: String =
        itemView.context.getString(R.string.shake_sdk_home_pending_upload)
    private val noDescriptionLabel: String =
        itemView.context.getString(R.string.shake_sdk_home_no_description)

    /**
     * Placeholder image for screenshot.
     */
    private var placeholder: Drawable? = ContextCompat.getDrawable(
        itemView.context,
        R.drawable.shake_sdk_ic_placeholder_empty_screenshot
    )

    init {
        screenshotView.background = createBackground()
        // Clipping to the outline makes the image follow the rounded corners of the
        // GradientDrawable set just above.
        screenshotView.clipToOutline = true

        val tint = ColorUtils.toTintColor(themeLoader?.secondaryTextColor ?: 0)
        placeholder?.setTint(tint)
    }

    private fun createBackground(): Drawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = themeLoader?.borderRadius ?: 0F
        return drawable
    }

    override fun bind() {
        // An empty title shows the no-description label.
        titleView.text = component.title.ifEmpty { noDescriptionLabel }
        subtitleView.text = pendingUploadLabel

        // Only an exact, case-sensitive "Now" is swapped for the localized label; any other time
        // string is shown as given.
        val isNowLabel = (component.time == "Now")
        timeView.text = if (isNowLabel) nowLabel else component.time

        // The bitmap is produced before the request is built, on the thread that calls bind; a
        // null result makes Coil show the fallback.
        val bmpImage = FileUtils.loadBitmap(component.detail)

        val request = ImageRequest.Builder(screenshotView.context)
            .data(bmpImage)
            .target(screenshotView)
            .placeholder(placeholder)
            .error(placeholder)
            .fallback(placeholder)
            .listener(object : ImageRequest.Listener {
                // CENTER keeps the placeholder at its own size while loading; onError does the
                // same, and onCancel leaves the scale type unchanged.
                override fun onStart(request: ImageRequest) {
                    screenshotView.scaleType = ImageView.ScaleType.CENTER
                }

                override fun onCancel(request: ImageRequest) {}
                override fun onError(request: ImageRequest, result: ErrorResult) {
                    screenshotView.scaleType = ImageView.ScaleType.CENTER
                }

                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    // CENTER_CROP fills the view with the loaded screenshot.
                    screenshotView.scaleType = ImageView.ScaleType.CENTER_CROP
                }
            })
            .build()

        // enqueue returns at once; the image and listener callbacks arrive later.
        Coil.imageLoader(screenshotView.context).enqueue(request)
    }
}
