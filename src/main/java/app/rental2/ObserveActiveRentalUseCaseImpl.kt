/*
 * Turns the repository's active-rental stream into one whose return counter text is refreshed
 * every 30 seconds. For each non-null rental, a loop compares the current time with the rental's
 * end time. Before the end it emits a copy with a formatted remaining-time counter. At or after
 * the end it emits a copy marked overdue, and then the loop stops. A null rental passes through as
 * a single null emission.
 */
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
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import selnenex.SelneNexRepository
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental
import time.UiText
import time.toDisplayString

class ObserveActiveRentalUseCaseImpl(
    private val resources: Resources,
    private val dateTimeProvider: SelneNexRepository
) : ActiveRentalUseCase() {

    private val refreshInterval: Duration = 30.toDuration(DurationUnit.SECONDS)

    override suspend fun doInvoke(input: Unit): Flow<ActiveRental?> {
        return build()
    }

    suspend fun build(): Flow<ActiveRental?> {
        // flatMapLatest cancels the running refresh loop whenever the repository emits a new
        // value, so an older rental's loop never keeps emitting.
        return dateTimeProvider.observeActiveRental().flatMapLatest { rentalValue ->
            if (rentalValue == null) return@flatMapLatest flowOf(null)

            // Re-emit the rental with a fresh remaining-time text until it is overdue.
            return@flatMapLatest flow {
                // Example: the end is 10:00 and now is 9:59:45. The loop emits a counter, waits 30
                // seconds, sees 10:00:15 >= end, emits the overdue copy and exits.
                while (true) {
                    val now = ZonedDateTime.now(dateTimeProvider.getZoneId())
                    // Both times are placed in the repository's zone, which is re-read on each
                    // pass, so the comparison below works on a consistent pair.
                    val end = rentalValue.endTime.atZone(dateTimeProvider.getZoneId())

                    // A current time exactly equal to the end time already counts as overdue.
                    val updated = if (now >= end) {
                        rentalValue.copy(
                            overdue = true,
                            returnCounter = UiText.Plain("").toDisplayString(resources)
                        )
                    } else {
                        // The formatter builds days, hours and minutes parts from now to end,
                        // which are resolved to a string through resources.
                        rentalValue.copy(
                            overdue = false,
                            returnCounter = DurationFormatter
                                .formatParts(
                                    now = now,
                                    end = end,
                                    daysPlainText = DaysPlainText,
                                    hoursPlainText = HoursPlainText,
                                    minutesPlainText = MinutesPlainText
                                )
                                .toDisplayString(resources)
                        )
                    }

                    emit(updated)
                    // The delay is skipped once overdue, so the break follows the final emission
                    // at once; nothing more is emitted until the repository sends another value.
                    if (!updated.overdue) delay(refreshInterval)
                    if (updated.overdue) break
                }
            }
        }
    }

}
