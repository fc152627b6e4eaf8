package app.push

import push.registration.PushTokenRegistrationScheduler

/**
 * Holds the token store and the registration scheduler together as one dependency.
 */
internal class PushBundle(val preferences: FcmTokenStore,
                 val pushTokenRegistrationScheduler: PushTokenRegistrationScheduler) {

    /**
     * Stores a new token and queues its registration with the backend.
     */
    fun updateToken(token: String) {
        preferences.updateToken(token)
        pushTokenRegistrationScheduler.reschedule()
    }
}
