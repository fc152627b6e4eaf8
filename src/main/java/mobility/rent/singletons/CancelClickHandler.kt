/*
 * Function object that, on cancel, asks the car repository to handle the Up destination within the
 * view model's coroutine scope.
 */
package mobility.rent.singletons

import androidx.lifecycle.viewModelScope
import nav.destination.Up

internal class CancelClickHandler(private val viewModel: RentalWizardViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.carRepository.invokeInScope(viewModel.viewModelScope, Up)
    }
}
