package app.push

import push.registration.PushTokenRegistrationScheduler

/**
 * Holds the token store and the registration scheduler together as one dependency.
 */
class PushBundle(val tokenStore: FcmTokenStore,
                 val client: PushTokenRegistrationScheduler) {
}
