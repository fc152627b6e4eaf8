/*
 * Renders one chat bubble from a ChatMessageItem2, which must be assigned to component before each
 * bind. The card tint is fixed when the holder is created. Bind sets the text, the date, which
 * status views are visible, the click handling and the corner shape from the item's flags.
 */
package com.syvinor.shake.internal

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.DateUtils
import com.syvinor.shake.internal.utils.setSafeClickListener
import com.google.android.material.shape.CornerFamily

internal class ChatBubbleViewHolder(itemView: View) : ThemedViewHolder(itemView) {
    /**
     * Each lookup ends in !!, so a layout missing any of these ids fails when the holder is
     * created.
     */
    private val card: MaterialCardView = itemView.findViewById<MaterialCardView>(R.id.shake_sdk_chat_bubble_sender_bg)!!
    private val senderText: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_chat_bubble_sender_text)!!
    private val timeText: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_chat_bubble_sender_time)!!
    private val errorText: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_chat_bubble_sender_error)!!
    private val errorIcon: ImageView = itemView.findViewById<ImageView>(R.id.shake_sdk_chat_bubble_sender_error_icon)!!
    lateinit var component: ChatMessageItem2

    init {
        // The card is tinted once per holder rather than on each bind, and it is transparent when
        // there is no theme loader.
        card.setCardBackgroundColor(themeLoader?.getAccentColor() ?: Color.TRANSPARENT)
    }

    override fun bind() {
        // A click forwards the message id only while isEnabled is true; otherwise it does nothing.
        itemView.setSafeClickListener(onClick = {
            if (component.isEnabled) component.onPressed.invoke(component.messageId)
        })

        senderText.text = component.text
        timeText.text = DateUtils.formatDisplayDate(component.time)

        // isEnabled takes priority over isSelected. An enabled item shows the error text and icon
        // and hides the time, a selected one shows only the time, and any other item hides all
        // three.
        if (component.isEnabled) {
            timeText.visibility = View.GONE
            errorText.visibility = View.VISIBLE
            errorIcon.visibility = View.VISIBLE
        } else if (component.isSelected) {
            timeText.visibility = View.VISIBLE
            errorText.visibility = View.GONE
            errorIcon.visibility = View.GONE
        } else {
            timeText.visibility = View.GONE
            errorText.visibility = View.GONE
            errorIcon.visibility = View.GONE
        }
        val radius = themeLoader.getBorderRadius()

        // each corner gets treatment 0 and its size from it, then the given size
        if (component.isSending) {
            // A sending bubble squares only its bottom-right corner, so with a radius of 16 the
            // other three corners are rounded by 16. toBuilder keeps the card's other shape
            // settings.
            card.shapeAppearanceModel = card.shapeAppearanceModel.toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, radius)
                .setTopRightCorner(CornerFamily.ROUNDED, radius)
                .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
                .setBottomLeftCorner(CornerFamily.ROUNDED, radius)
                .build()
        } else {
            // Otherwise both right corners are square and only the left ones are rounded.
            card.shapeAppearanceModel = card.shapeAppearanceModel.toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, radius)
                .setTopRightCorner(CornerFamily.ROUNDED, 0f)
                .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
                .setBottomLeftCorner(CornerFamily.ROUNDED, radius)
                .build()
        }
    }
}
