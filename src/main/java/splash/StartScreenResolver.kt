package splash

import nav.destination.Destination
import nav.destination.HomeDestination
import destination.MigrationDestination
import migration.MigrationCheck
import timber.log.Timber

internal class StartScreenResolver(
    private val migrationCheck: MigrationCheck
) {
    /**
     * Needing migration gives MigrationDestination.Migration, otherwise HomeDestination. The check
     * result and the chosen screen are both logged.
     */
    fun resolve(): Destination {
        return (migrationCheck.shouldMigrate()).let {
            Timber.tag("StartScreenOptions")
            Timber.i("shouldMigrate: %s", it)
            if (it) MigrationDestination.Migration else HomeDestination
        }.also {
            // A Timber tag applies to one log call only, so it is set again here.
            Timber.tag("StartScreenOptions")
            Timber.i("Start screen is: %s", it)
        }
    }
}
