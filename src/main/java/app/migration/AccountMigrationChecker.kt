/*
 * Decides whether an account migration is needed, based on whether the provider holds a non-blank
 * migration profile.
 */
package app.migration

import timber.log.Timber
class AccountMigrationChecker(
    val profileProvider: MigrationProfileProvider,
) : Environment
{

    override fun shouldMigrateAccount() : Boolean {
        val str = getMigrationProfile()
        // A missing profile becomes "" and is treated as blank, so it also returns false.
        if (str.isBlank()) {
            Timber.d("%s Migration profile is empty - %s false.", "MIGRATION:", "shouldMigrateAccount(): will return")
            return false
        }
        Timber.d("%s Migration profile is %s - %s true", "MIGRATION:", str, "shouldMigrateAccount(): will return")
        return true
    }

    fun getMigrationProfile(): String {
        return profileProvider.getProfile() ?: ""
    }
}
