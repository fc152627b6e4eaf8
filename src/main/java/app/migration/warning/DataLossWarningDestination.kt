package app.migration.warning

import navigation4.NavDestination2
import nav.destination.FullScreenArgs

/**
 * The migration graph's start screen: the data loss warning.
 */
object DataLossWarningDestination : NavDestination2("migration-data-loss-warning", FullScreenArgs.fullScreenArg)
