package carrental.stepper

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.common.lambda.BookingWithSelectorSection
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar

/**
 * Item content for a list of rental cars: shows the car at the given index across the full
 * width and reports clicks on it to [onClick].
 */
class RentalCarListItem(
    private val cars: List<RentalCar>,
    private val onClick: (RentalCar) -> Unit
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within cars; one out of range throws instead of rendering nothing.
        val car = cars[index]
        // The click lambda captures this car, so onClick receives the item shown at this index.
        BookingWithSelectorSection(
            car = car,
            onSelectClick = { onClick(car) },
            modifier = Modifier.fillMaxWidth()
        )
    }
}
