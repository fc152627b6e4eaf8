package analytics

import app.event.LegacyAccountEvent
import app.event.WashState
import timber.log.Timber
import kotlin.reflect.KClass

class AuthAnalytics : AnalyticsTracker<LegacyAccountEvent>() {
    override fun eventType(): KClass<LegacyAccountEvent> = LegacyAccountEvent::class
    override fun handle(event: WashState) {
        // handle receives any WashState; events of other types are ignored.
        if (event !is LegacyAccountEvent) return
        // Empty blocks send the event name with no parameters.
        when (event) {
            is LegacyAccountEvent.Entered -> logEvent("legacy_account_migration_entered") {

            }
            is LegacyAccountEvent.Complete -> logEvent("legacy_account_migration_complete") {

            }
            is LegacyAccountEvent.Reject -> logEvent("legacy_account_migration_reject") {

            }
            is LegacyAccountEvent.MembershipActivate -> logEvent("membership_activate") {

            }
            is LegacyAccountEvent.LoginType -> {
                // LoginType sets a Firebase user property rather than logging an event, so it
                // bypasses logEvent and logs its own Timber line.
                val (name, value) = "login_type" to event.loginType.value
                Timber.tag("Firebase analytics")
                Timber.d("Log user property: %s", name)
                firebase.setUserProperty(name, value)
            }
            else -> {}
        }
    }
}
