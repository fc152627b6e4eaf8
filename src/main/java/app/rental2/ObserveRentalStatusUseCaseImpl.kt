package app.rental2

import android.content.res.Resources
import deeplink.DaysPlainText
import deeplink.DurationFormatter
import deeplink.HoursPlainText
import deeplink.MinutesPlainText
import java.time.ZonedDateTime
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import selnenex.SelneNexRepository
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental
import time.UiText
import time.getDisplayString

/**
 * Streams the repository's active rental, re-emitting it with recomputed remaining-time text on a
 * fixed tick until the end time passes.
 */
class ObserveRentalStatusUseCaseImpl(
    private val resources: Resources,
    private val dateTimeProvider: SelneNexRepository,
) : RentalStatusUseCase() {

    /**
     * Wait between re-emissions while the rental is not yet overdue.
     */
    private val refreshInterval: Duration = 30.toDuration(DurationUnit.SECONDS)

    override suspend fun doInvoke(input: Unit): Flow<ActiveRental> = buildUpdates()

    suspend fun buildUpdates(): Flow<ActiveRental> {
        // transformLatest cancels the running loop when a new rental arrives, so only the newest
        // rental is ticked.
        return dateTimeProvider.observeActiveRentalDetails().transformLatest { rental ->
            // Re-emit the rental with a fresh remaining-time text until it is overdue.
            while (true) {
                // Both times use the repository zone, so the comparison below sees them in one
                // zone.
                val now = ZonedDateTime.now(dateTimeProvider.getZoneId())
                val end = rental.endTime.atZone(dateTimeProvider.getZoneId())

                // Reaching the end time exactly already counts as overdue.
                val updated = if (now >= end) {
                    rental.copy(
                        overdue = true,
                        text = UiText.Plain("").getDisplayString(resources)
                    )
                } else {
                    rental.copy(
                        overdue = false,
                        text = DurationFormatter
                            .formatParts(
                                now = now,
                                end = end,
                                daysPlainText = DaysPlainText,
                                hoursPlainText = HoursPlainText,
                                minutesPlainText = MinutesPlainText
                            )
                            .getDisplayString(resources)
                    )
                }

                emit(updated)
                // Overdue is emitted once and the loop ends without waiting; only a new upstream
                // rental restarts it.
                if (!updated.overdue) delay(refreshInterval)
                if (updated.overdue) break
            }
        }
    }
}
