package com.syvinor.shake.privacy

import androidx.annotation.Keep

/** Returns the event to keep, or null to drop it from reports. */
@Keep
fun interface NotificationEventsFilter {
    fun filter(notificationEvent: NotificationEventEditor): NotificationEventEditor?
}
