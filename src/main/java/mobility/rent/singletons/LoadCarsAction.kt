/*
 * Starts a car search in the view model's scope, with the callbacks set up for these criteria; it
 * also serves as the retry after a failed search.
 */
package mobility.rent.singletons

import timber.log.Timber
import app.rental.AvailableCarsQuery
import androidx.lifecycle.viewModelScope

class LoadCarsAction(
    private val entity: CarListViewModel,
    private val criteria: AvailableCarsQuery?
) : () -> Unit {
    override fun invoke() {
        // With no criteria nothing is launched and only an error is logged, so the list state
        // stays as it was.
        if (criteria == null) {
            Timber.e("Missing query criteria parameter!")
        } else {
            entity.carSearchRepository.launch(
                entity.viewModelScope,
                criteria,
                ConfigureCarListCallbacks(entity, criteria)
            )
        }
    }
}
