/*
 * Maps account migration events to Firebase Analytics. Four subtypes become events with no
 * parameters, and the login-type subtype sets a user property instead.
 */
package analytics

import app.event.AccountMigrationEvent
import app.event.WashState
import timber.log.Timber
import kotlin.reflect.KClass

class AuthAnalytics : AnalyticsTracker<AccountMigrationEvent>() {
    override fun eventType(): KClass<AccountMigrationEvent> = AccountMigrationEvent::class
    /**
     * handle accepts any WashState, so the type check returns early for other events. Inside the
     * when, AccountMigrationEvent subtypes not listed fall to else and log nothing.
     */
    override fun handle(event: WashState) {
        if (event !is AccountMigrationEvent) return
        when (event) {
            is AccountMigrationEvent.LegacyAccountMigrationEntered -> logEvent("legacy_account_migration_entered") {

            }
            is AccountMigrationEvent.LegacyAccountMigrationComplete -> logEvent("legacy_account_migration_complete") {

            }
            is AccountMigrationEvent.LegacyAccountMigrationReject -> logEvent("legacy_account_migration_reject") {

            }
            is AccountMigrationEvent.MembershipActivate -> logEvent("membership_activate") {

            }
            is AccountMigrationEvent.LegacyAccountMigrationOther -> {
                // The login type sets a Firebase user property rather than logging an event, so it
                // bypasses logEvent and logs its own Timber line.
                val (name, value) = "login_type" to event.loginType.value
                // Uses the same tag as logEvent, so event logs and user-property logs appear
                // together.
                Timber.tag("Firebase analytics")
                Timber.d("Log user property: %s", name)
                firebase.setUserProperty(name, value)
            }
            else -> {}
        }
    }
}
