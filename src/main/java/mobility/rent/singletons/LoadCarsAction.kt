package mobility.rent.singletons

import app.logging.Logger2
import app.rental.AvailableCarsQuery
import androidx.lifecycle.viewModelScope

class LoadCarsAction(
    private val entity: CarListViewModel,
    private val criteria: AvailableCarsQuery?
) : () -> Unit {
    override fun invoke() {
        // Without criteria nothing is requested, and carListState keeps its previous value.
        if (criteria == null) {
            Logger2.e("Missing query criteria parameter!")
        } else {
            entity.carSearchRepository.launch(
                entity.viewModelScope,
                criteria,
                ConfigureCarListCallbacks(entity, criteria)
            )
        }
    }
}
