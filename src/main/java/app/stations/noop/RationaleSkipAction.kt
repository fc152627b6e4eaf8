/*
 * Each call closes the location-permission sheet through the view model's onBackClick2, passing
 * false.
 */
package app.stations.noop

import wash.WashSheetDestination
import wash.WashViewModel

class RationaleSkipAction(private val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() = viewModel.onBackClick2(WashSheetDestination.LocationPermissionSheet, false)
}
