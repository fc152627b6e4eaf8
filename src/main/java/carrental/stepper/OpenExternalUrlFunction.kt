/*
 * Wraps the add-ons view model as a (String) -> Unit callback that opens a clicked URL.
 */
package carrental.stepper

import mobility.rent.singletons.RentalAddOnsListViewModel

class OpenExternalUrlFunction(
    private val viewModel: RentalAddOnsListViewModel,
) : (String) -> Unit {
    override fun invoke(url: String) {
        viewModel.openExternalUrl(url)
    }
}
