package mobility.rent.singletons

import androidx.lifecycle.viewModelScope
import timber.log.Timber
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar

/** Loads the add-ons for [car]; also used as the retry action after a failed load. */
internal class RentalCarAddOnsLoader(
    private val viewModel: RentalAddOnsListViewModel,
    private val car: RentalCar?,
) : () -> Unit {
    override fun invoke() {
        // A null car only logs; no load starts and addOnsState keeps whatever value it had.
        if (car == null) {
            Timber.e("Missing car parameter!")
        } else {
            viewModel.carService.launch(viewModel.viewModelScope, car, AddOnsStateBuilder(viewModel, car))
        }
    }
}
