package com.syvinor.shake.internal

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.DateUtils
import com.syvinor.shake.internal.utils.setSafeClickListener
import o3.i_2
import o3.m_2

internal class ChatBubbleViewHolder(itemView: View) : ThemedViewHolder(itemView) {
    private val card: MaterialCardView = itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_bg)
    private val senderText: TextView = itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_text)
    private val timeText: TextView = itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_time)
    private val errorText: TextView = itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_error)
    private val errorIcon: ImageView = itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_error_icon)
    lateinit var component: ChatMessageItem2

    init {
        // Set once at creation; it stays transparent when there is no theme loader.
        card.setCardBackgroundColor(themeLoader?.getAccentColor() ?: Color.TRANSPARENT)
    }

    override fun bind() {
        // Clicks pass messageId only while isEnabled; otherwise they do nothing.
        itemView.setSafeClickListener(onClick = {
            if (component.isEnabled) component.onPressed.invoke(component.messageId)
        })

        senderText.text = component.text
        timeText.text = DateUtils.formatDisplayDate(component.time)

        // isEnabled wins over isSelected. An enabled bubble shows the error text and icon and
        // hides the time. The time shows only when the bubble is selected and not enabled.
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
        // Falls back to 0, which makes every corner square.
        val radius = themeLoader?.getBorderRadius() ?: 0f

        // each corner gets treatment 0 and its size from it, then the given size
        if (component.isSending) {
            val builder = m_2.a_2(card.shapeAppearanceModel)
            builder.a = i_2.a(0)
            var size = m_2.a_2.b(builder.a)
            if (size != -1f) {
                builder.f(size)
            }
            builder.f(radius)
            builder.b = i_2.a(0)
            size = m_2.a_2.b(builder.b)
            if (size != -1f) {
                builder.g(size)
            }
            builder.g(radius)
            builder.c = i_2.a(0)
            size = m_2.a_2.b(builder.c)
            if (size != -1f) {
                builder.e(size)
            }
            builder.e(0f)
            builder.d = i_2.a(0)
            size = m_2.a_2.b(builder.d)
            if (size != -1f) {
                builder.d(size)
            }
            builder.d(radius)
            // The builder starts from the card's current model, so each branch sets all four
            // corners. A recycled card therefore never keeps the previous bubble's shape.
            card.shapeAppearanceModel = m_2(builder)
        } else {
            val builder = m_2.a_2(card.shapeAppearanceModel)
            builder.a = i_2.a(0)
            var size = m_2.a_2.b(builder.a)
            if (size != -1f) {
                builder.f(size)
            }
            builder.f(radius)
            builder.b = i_2.a(0)
            size = m_2.a_2.b(builder.b)
            if (size != -1f) {
                builder.g(size)
            }
            builder.g(0f)
            builder.c = i_2.a(0)
            size = m_2.a_2.b(builder.c)
            if (size != -1f) {
                builder.e(size)
            }
            builder.e(0f)
            builder.d = i_2.a(0)
            size = m_2.a_2.b(builder.d)
            if (size != -1f) {
                builder.d(size)
            }
            builder.d(radius)
            card.shapeAppearanceModel = m_2(builder)
        }
    }
}
