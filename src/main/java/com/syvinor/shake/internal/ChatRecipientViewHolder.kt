/*
 * Binds a recipient chat bubble to a ChatMessageItem, showing its text and formatted time and
 * reshaping the card's corners.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.DateUtils

internal class ChatRecipientViewHolder(
    itemView: View
) : ThemedViewHolder(itemView) {

    /**
     * Must be assigned before bind is called, or the lateinit access throws.
     */
    lateinit var component: ChatMessageItem

    private val card = itemView.findViewById<MaterialCardView>(R.id.shake_sdk_chat_bubble_recipient_bg)!!
    private val messageText = itemView.findViewById<TextView>(R.id.shake_sdk_chat_bubble_recipient_text)!!
    private val timeText = itemView.findViewById<TextView>(R.id.shake_sdk_chat_bubble_recipient_time)!!

    init {
        // Set once at construction, and a null themeLoader leaves the color as 0.
        card.setCardBackgroundColor(themeLoader?.getSecondaryBackgroundColor() ?: 0)
    }

    override fun bind() {
        messageText.text = component.text
        timeText.text = DateUtils.formatDisplayDate(component.time)
        // The time label takes no space at all unless the message is checked.
        timeText.visibility = if (component.isChecked) View.VISIBLE else View.GONE

        val radius = themeLoader?.getBorderRadius() ?: 0f
        val shape = card.shapeAppearanceModel

        // Builders copy the current shape, so only the corners change. Highlighted bubbles square
        // just the bottom-left corner, while others also square the top-left.
        if (component.isHighlighted) {
            val updated = ShapeAppearanceModel.Builder(shape).apply {
                setTopLeftCorner(CornerFamily.ROUNDED, radius)
                setTopRightCorner(CornerFamily.ROUNDED, radius)
                setBottomRightCorner(CornerFamily.ROUNDED, radius)
                setBottomLeftCorner(CornerFamily.ROUNDED, 0f)
            }.build()
            card.shapeAppearanceModel = updated
        } else {
            val updated = ShapeAppearanceModel.Builder(shape).apply {
                setTopLeftCorner(CornerFamily.ROUNDED, 0f)
                setTopRightCorner(CornerFamily.ROUNDED, radius)
                setBottomRightCorner(CornerFamily.ROUNDED, radius)
                setBottomLeftCorner(CornerFamily.ROUNDED, 0f)
            }.build()
            card.shapeAppearanceModel = updated
        }
    }
}
