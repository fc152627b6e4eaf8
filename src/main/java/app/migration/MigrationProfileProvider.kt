/*
 * Declares how a migration profile is stored, fetched and moved through migration.
 */
package app.migration

interface MigrationProfileProvider {

    fun setProfile(profile: String)
    fun getProfile(): String?
    suspend fun fetchProfile()
    fun init()
    fun startMigration()
    fun finishMigration()
}
