/*
 * Each call asks the view model to close the location-permission sheet, passing false.
 */
package app.stations.noop

import wash.WashSheetDestination
import wash.WashViewModel

class RationaleDismissAction(private val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() = viewModel.onBackClick2(WashSheetDestination.LocationPermissionSheet, false)
}
