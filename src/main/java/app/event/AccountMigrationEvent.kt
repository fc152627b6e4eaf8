package app.event

/**
 * Steps of moving a legacy account into this app, tracked by AccountMigrationTracker.
 */
public sealed class AccountMigrationEvent : WashState() {
    public data object LegacyAccountMigrationEntered : AccountMigrationEvent()
    public data object LegacyAccountMigrationComplete : AccountMigrationEvent()
    public data object LegacyAccountMigrationReject : AccountMigrationEvent()
    public data object MembershipActivate : AccountMigrationEvent()
    public data object LegacyAccountMigrationOther : AccountMigrationEvent()
}
