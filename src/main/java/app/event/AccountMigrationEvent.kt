package app.event

/**
 * Steps of moving a legacy account into this app, tracked by AccountMigrationTracker (Treasure
 * Data) and AuthAnalytics (Firebase). The login type is not an event: AuthAnalytics sets it as a
 * user property.
 */
public sealed class AccountMigrationEvent : WashState() {
    public data object LegacyAccountMigrationEntered : AccountMigrationEvent()
    public data object LegacyAccountMigrationComplete : AccountMigrationEvent()
    public data object LegacyAccountMigrationReject : AccountMigrationEvent()
    public data object MembershipActivate : AccountMigrationEvent()
    public data class LegacyAccountMigrationOther(public val loginType: LoginType) : AccountMigrationEvent()

    @JvmInline
    public value class LoginType(public val value: String)
}
