/*
 * Exposes the active rental details as a flow. Each value from the repository is handed to
 * ObserveActiveRentalDetailsFlatMap, together with this use case and the flow collector, and that
 * call produces the downstream emissions.
 */
package app.rental2

import android.content.res.Resources
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import selnenex.SelneNexRepository
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails

class ObserveRentalStatusUseCaseImpl(
    internal val resources: Resources,
    internal val dateTimeProvider: SelneNexRepository,
) : ObserveActiveRentalDetailsUseCase() {

    internal val refreshInterval: Duration = 30.toDuration(DurationUnit.SECONDS)

    override suspend fun doInvoke(input: Unit): Flow<ActiveRentalDetails?> = buildUpdates()

    suspend fun buildUpdates(): Flow<ActiveRentalDetails?> {
        // transformLatest cancels the block still running for the previous value when a new one
        // arrives, so only the newest rental's updates reach collectors.
        return dateTimeProvider.observeActiveRentalDetails().transformLatest { rental ->
            // Re-emit the rental with a fresh remaining-time text until it is overdue.
            ObserveActiveRentalDetailsFlatMap(this@ObserveRentalStatusUseCaseImpl)(this, rental)
        }
    }
}
