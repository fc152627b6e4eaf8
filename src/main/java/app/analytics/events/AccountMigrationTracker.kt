/*
 * Turns account-migration events into analytics records. handle drops any state that is not an
 * AccountMigrationEvent. Each recognised subtype maps to a fixed event name and is sent through
 * track with no parameters, so every record holds only its name.
 */
package app.analytics.events

import app.event.AccountMigrationEvent
import app.event.WashState

class AccountMigrationTracker(override val defaultTable: String) :
    EventTracker<AccountMigrationEvent>() {
    override val eventType = AccountMigrationEvent::class

    override fun handle(event: WashState) {
        // The safe cast returns early for other states, and the smart cast after it lets the when
        // branch on AccountMigrationEvent subtypes.
        event as? AccountMigrationEvent ?: return
        when (event) {
            is AccountMigrationEvent.LegacyAccountMigrationEntered -> track(
                "legacy_account_migration_entered",
                EmptyParams.EMPTY
            )
            is AccountMigrationEvent.LegacyAccountMigrationComplete -> track(
                "legacy_account_migration_complete",
                EmptyParams.EMPTY
            )
            is AccountMigrationEvent.LegacyAccountMigrationReject -> track(
                "legacy_account_migration_reject",
                EmptyParams.EMPTY
            )
            is AccountMigrationEvent.MembershipActivate -> track(
                "membership_activate",
                EmptyParams.EMPTY
            )
            is AccountMigrationEvent.LegacyAccountMigrationOther -> Unit // not tracked
        }
    }
}
