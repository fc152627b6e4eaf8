package app.migration

/**
 * Tells whether the start must route into the account migration instead of the app (and so skip
 * deep links). The implementation is AccountMigrationChecker.
 */
interface Environment {
    fun shouldMigrateAccount(): Boolean
}
