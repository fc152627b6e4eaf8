/*
 * Defines a closed set of analytics events as singleton objects, each pairing a category with a
 * fixed subcategory string. The category is an Analytics.Category constant's name lowercased, so
 * APP_EVENT becomes app_event. Because the class is sealed, a when over AnalyticsEvent can be
 * exhaustive. Both fields are internal, so only code in this module reads them.
 */
package com.lordedex.api.interfaces.models

import com.lordedex.api.analytics.Analytics

sealed class AnalyticsEvent(internal val category: String, internal val subCategory: String) {

    // app_event/session_creation
    object SESSION_CREATION :
        AnalyticsEvent(Analytics.Category.APP_EVENT.name.lowercase(), "session-creation")

    // app_event/app_launch
    object APP_LAUNCH :
        AnalyticsEvent(Analytics.Category.APP_EVENT.name.lowercase(), "app-launch")

    // app_event/app_foreground
    object APP_FOREGROUND :
        AnalyticsEvent(Analytics.Category.APP_EVENT.name.lowercase(), "app-foreground")

    // app_event/app_background
    object APP_BACKGROUND :
        AnalyticsEvent(Analytics.Category.APP_EVENT.name.lowercase(), "app-background")

    // ui_event/button
    object BUTTON :
        AnalyticsEvent(Analytics.Category.UI_EVENT.name.lowercase(), "button")

    // ui_event/screen
    object SCREEN :
        AnalyticsEvent(Analytics.Category.UI_EVENT.name.lowercase(), "screen")

    // ui_event/swipe
    object SWIPE :
        AnalyticsEvent(Analytics.Category.UI_EVENT.name.lowercase(), "swipe")

    /**
     * Reports as ui_event/vehicle_availability; its subcategory uses an underscore, unlike the
     * hyphenated app event subcategories above.
     */
    object VEHICLE_AVAILABILITY :
        AnalyticsEvent(Analytics.Category.UI_EVENT.name.lowercase(), "vehicle_availability")

    /**
     * Reports as ui_event/button, the same pair as BUTTON and the three selection objects below,
     * so only the object identity tells them apart.
     */
    object RENTAL_RESERVE_CAR_SELECTED :
        AnalyticsEvent(Analytics.Category.UI_EVENT.name.lowercase(), "button")

    object RENTAL_START_DRIVE_START_DRIVE_SELECTED :
        AnalyticsEvent(Analytics.Category.UI_EVENT.name.lowercase(), "button")

    object RENTAL_CANCEL_CANCEL_RESERVATION_SELECTED :
        AnalyticsEvent(Analytics.Category.UI_EVENT.name.lowercase(), "button")

    object RENTAL_END_LOCK_AND_END_SELECTED :
        AnalyticsEvent(Analytics.Category.UI_EVENT.name.lowercase(), "button")

    // state_change/firebase
    object FIREBASE_STATE_CHANGE :
        AnalyticsEvent(Analytics.Category.STATE_CHANGE.name.lowercase(), "firebase")

    /**
     * Reports as state_change/network_connectivity.
     */
    object NETWORK_STATE_CHANGE :
        AnalyticsEvent(Analytics.Category.STATE_CHANGE.name.lowercase(), "network_connectivity")

    // state_change/customer_state
    object CUSTOMER_STATE_CHANGE :
        AnalyticsEvent(Analytics.Category.STATE_CHANGE.name.lowercase(), "customer_state")

    // app_event/location_enabled
    object LOCATION_ENABLED :
        AnalyticsEvent(Analytics.Category.APP_EVENT.name.lowercase(), "location_enabled")

    /**
     * Shares app_event/location_enabled with LOCATION_ENABLED; the two differ only by object
     * identity.
     */
    object ENABLE_LOCATION_SELECTED :
        AnalyticsEvent(Analytics.Category.APP_EVENT.name.lowercase(), "location_enabled")

    // app_event/login
    object REGISTRATION_SIGN_IN_SELECTED :
        AnalyticsEvent(Analytics.Category.APP_EVENT.name.lowercase(), "login")
}
