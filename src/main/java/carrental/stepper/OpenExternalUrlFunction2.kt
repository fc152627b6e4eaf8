/*
 * Opens a URL by launching openExternalUrl in the view model's scope, so invoke returns without
 * waiting for the result.
 */
package carrental.stepper

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import mobility.rent.singletons.openExternalUrl
import mobility.rent.singletons.RentalAddOnsListViewModel

class OpenExternalUrlFunction2(private val viewModel: RentalAddOnsListViewModel) : (String) -> Unit {
    override fun invoke(url: String) {
        viewModel.viewModelScope.launch {
            openExternalUrl(url, viewModel)
        }
    }
}
