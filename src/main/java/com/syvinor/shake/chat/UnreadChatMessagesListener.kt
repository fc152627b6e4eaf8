package com.syvinor.shake.chat

import androidx.annotation.Keep

@Keep
fun interface UnreadChatMessagesListener {
    fun onUnreadMessagesCountChanged(count: Int)
}
