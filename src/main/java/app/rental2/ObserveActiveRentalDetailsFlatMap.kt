/*
 * Turns one active-rental snapshot into a stream of updated copies. A null snapshot passes through
 * as a single null. Otherwise, a loop recomputes the return countdown against the clock until the
 * end time is reached. The time zone, string resources and refresh interval all come from the held
 * status use case, so that object must be ready before collection. Because emitAll suspends until
 * the inner flow completes, the caller stays inside invoke until the rental turns overdue.
 */
package app.rental2

import deeplink.DaysPlainText
import deeplink.HoursPlainText
import deeplink.MinutesPlainText
import deeplink.formatParts
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails
import time.UiText
import time.toDisplayString
import java.time.ZonedDateTime

class ObserveActiveRentalDetailsFlatMap(
    private val useCase: ObserveRentalStatusUseCaseImpl
) {
    suspend operator fun invoke(collector: FlowCollector<ActiveRentalDetails?>, value: ActiveRentalDetails?) {
        collector.emitAll(
            if (value == null) {
                // The collector gets one null and emitAll returns at once.
                flowOf(null)
            } else {
                // Re-emits the remaining rental time until the rental is overdue.
                flow<ActiveRentalDetails> {
                    while (true) {
                        val now = ZonedDateTime.now(useCase.dateTimeProvider.getZoneId())
                        // Both times use the same zone, so the comparison and the formatted gap
                        // agree.
                        val end = value.rental.endTime.atZone(useCase.dateTimeProvider.getZoneId())

                        // Reaching the end counts as overdue, and the counter is blanked; e.g. end
                        // 14:00 and now 14:00 takes this branch, while now 13:59 does not.
                        val updated = if (now >= end) {
                            value.copy(
                                rental = value.rental.copy(
                                    overdue = true,
                                    returnCounter = UiText.Plain("").toDisplayString(useCase.resources)
                                )
                            )
                        } else {
                            // Before the end, the gap is handed to formatParts with day, hour and
                            // minute labels and then resolved to display text.
                            value.copy(
                                rental = value.rental.copy(
                                    overdue = false,
                                    returnCounter = formatParts(
                                        now,
                                        end,
                                        DaysPlainText,
                                        HoursPlainText,
                                        MinutesPlainText
                                    ).toDisplayString(useCase.resources)
                                )
                            )
                        }
                        emit(updated)
                        // The overdue copy is emitted before returning, so it is the last value
                        // downstream sees and the loop cannot spin past the end.
                        if (updated.rental.overdue) {
                            return@flow
                        }
                        // The countdown is only as fresh as this interval, since nothing is
                        // emitted between ticks.
                        delay(useCase.refreshInterval)
                    }
                }
            }
        )
    }
}
