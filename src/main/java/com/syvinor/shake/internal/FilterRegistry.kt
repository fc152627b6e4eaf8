/*
 * Holds at most one network requests filter and one notification events filter; each setFilter
 * overload replaces the matching one, and passing null clears it.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.privacy.NetworkRequestsFilter
import com.syvinor.shake.privacy.NotificationEventsFilter

/** The app's network and notification filters (Shake.setNetworkRequestsFilter/...EventsFilter). */
class FilterRegistry {
    var networkRequestsFilter: NetworkRequestsFilter? = null
        private set
    var notificationEventsFilter: NotificationEventsFilter? = null
        private set

    fun setFilter(filter: NetworkRequestsFilter?) {
        networkRequestsFilter = filter
    }

    fun setFilter(filter: NotificationEventsFilter?) {
        notificationEventsFilter = filter
    }
}
