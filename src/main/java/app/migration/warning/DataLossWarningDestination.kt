package app.migration.warning

import navigation4.NavDestination2

/**
 * The migration graph's start screen: the data loss warning.
 */
object DataLossWarningDestination : NavDestination2("migration-data-loss-warning")
