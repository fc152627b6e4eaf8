package app.stations.noop

import wash.WashStep
import wash.WashViewModel

/**
 * Does the same as RationaleSkipAction: going back from LocationRationale with false.
 */
class RationaleDismissAction(private val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() = viewModel::onBackClick2.invoke(WashStep.LocationRationale, false)
}
