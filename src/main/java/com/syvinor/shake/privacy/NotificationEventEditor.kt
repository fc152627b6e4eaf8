package com.syvinor.shake.privacy

import androidx.annotation.Keep
import com.syvinor.shake.internal.domain.models.NotificationEvent

/** Hands a recorded notification event to the app's filter; build() gives what is kept. */
@Keep
class NotificationEventEditor(private val notificationEvent: NotificationEvent) {
    fun build(): NotificationEvent = notificationEvent
}
