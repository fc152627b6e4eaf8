package splash

import nav.destination.Destination
import nav.destination.HomeDestination
import app.migration.Environment
import nav.destination.Route
import timber.log.Timber

class StartScreenResolver(
    private val migrationCheck: Environment
) {
    /**
     * Needing migration gives the migration route, otherwise HomeDestination. The check
     * result and the chosen screen are both logged.
     */
    fun resolve(): Destination {
        return (migrationCheck.shouldMigrateAccount()).let {
            Timber.tag("StartScreenOptions")
            Timber.i("shouldMigrate: %s", it)
            if (it) Route.Migration2 else HomeDestination
        }.also {
            // A Timber tag applies to one log call only, so it is set again here.
            Timber.tag("StartScreenOptions")
            Timber.i("Start screen is: %s", it)
        }
    }
}
