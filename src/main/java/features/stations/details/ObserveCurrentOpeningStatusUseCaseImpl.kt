/*
 * Computes a station's live opening status from its weekday, Saturday and Sunday time ranges, and
 * re-emits it every 30 seconds while the collecting coroutine stays active. Each pass reads the
 * time from the injected Clock in the clock's zone and picks today's range. It then decides
 * whether the station is open now, opens later today, or is closed until a fallback day's opening
 * time, chosen by a day-dependent priority. Nested helpers map days to "closed, opens on" string
 * resources and step to the next weekday.
 */
package features.stations.details

import androidx.annotation.StringRes
import java.time.Clock
import java.time.DayOfWeek
import java.time.DayOfWeek.FRIDAY
import java.time.DayOfWeek.MONDAY
import java.time.DayOfWeek.SATURDAY
import java.time.DayOfWeek.SUNDAY
import java.time.DayOfWeek.THURSDAY
import java.time.DayOfWeek.TUESDAY
import java.time.DayOfWeek.WEDNESDAY
import java.time.LocalTime.MIDNIGHT
import java.time.ZonedDateTime
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.isActive
import se.q8.mobileapp.R
import se.q8.mobileapp.features.stations.domain.model.Station
import se.q8.mobileapp.features.stations.domain.model.TimeRange
import stationmodel.OpeningStatus

internal class ObserveCurrentOpeningStatusUseCaseImpl(
    private val clock: Clock,
) : ObserveOpeningStatusUseCase() {
    /**
     * The shown status can trail a real opening or closing by up to this interval.
     */
    private val refreshIntervalMillis: Long = 30000

    // A channel flow: a flow {} checks each emit against its collector's context, which the compose
    // test host's effect context (its own interceptor kept beside FlowUseCase's Dispatchers.IO) fails.
    override suspend fun doInvoke(station: Station): Flow<OpeningStatus> =
        channelFlow {
            // The when covers every DayOfWeek, so it needs no else branch.
            @StringRes
            fun DayOfWeek.closedOpensMessageRes(): Int =
                when (this) {
                    MONDAY -> R.string.stations_details_status_closed_opens_monday
                    TUESDAY -> R.string.stations_details_status_closed_opens_tuesday
                    WEDNESDAY -> R.string.stations_details_status_closed_opens_wednesday
                    THURSDAY -> R.string.stations_details_status_closed_opens_thursday
                    FRIDAY -> R.string.stations_details_status_closed_opens_friday
                    SATURDAY -> R.string.stations_details_status_closed_opens_saturday
                    SUNDAY -> R.string.stations_details_status_closed_opens_sunday
                }

            // Never returns Saturday or Sunday, so a weekday range is always labelled with a
            // Monday-to-Friday name.
            fun ZonedDateTime.nextWeekday(): DayOfWeek =
                when (this.dayOfWeek) {
                    MONDAY -> TUESDAY
                    TUESDAY -> WEDNESDAY
                    WEDNESDAY -> THURSDAY
                    THURSDAY -> FRIDAY
                    // Friday and the weekend roll over to Monday.
                    else -> MONDAY
                }

            // Stops once the scope is cancelled; delay also throws on cancellation, so the loop
            // ends during the pause at the latest.
            while (coroutineContext.isActive) {
                val openingTimes = station.openingTimes
                val now = clock.instant().atZone(clock.zone)
                val today = now.dayOfWeek

                val deferredWeekday: TimeRange? = openingTimes.weekday
                val deferredSaturday = openingTimes.saturday
                val deferredSunday = openingTimes.sunday

                // Null when the station has no hours for this kind of day, which leads straight to
                // the closed fallback below.
                val today_openingTimes = when (today) {
                    SATURDAY -> deferredSaturday
                    SUNDAY -> deferredSunday
                    // NOTE: all other days assume the weekday opening times.
                    else -> deferredWeekday
                }

                // NOTE: prioritize sunday, then upcoming weekday, then saturday.
                val deferredTodayOpeningTimesList: Pair<TimeRange, DayOfWeek>? = when {
                    deferredSunday != null -> deferredSunday to SUNDAY
                    deferredWeekday != null -> deferredWeekday to now.nextWeekday()
                    deferredSaturday != null -> deferredSaturday to SATURDAY
                    else -> null
                }

                // NOTE: prioritize saturday, then sunday, then upcoming weekday.
                val recentTodayOpeningTimesList: Pair<TimeRange, DayOfWeek>? = when {
                    deferredSaturday != null -> deferredSaturday to SATURDAY
                    deferredSunday != null -> deferredSunday to SUNDAY
                    deferredWeekday != null -> deferredWeekday to now.nextWeekday()
                    else -> null
                }

                // NOTE: prioritize upcoming weekday, then saturday, then sunday.
                val upcomingTodayOpeningTimesList: Pair<TimeRange, DayOfWeek>? = when {
                    deferredWeekday != null -> deferredWeekday to now.nextWeekday()
                    deferredSaturday != null -> deferredSaturday to SATURDAY
                    deferredSunday != null -> deferredSunday to SUNDAY
                    else -> null
                }

                // NOTE: on Friday use the "recent" list, on Saturday the "deferred" list, otherwise the "upcoming" list.
                val closedTodayOpeningTimesList = when (today) {
                    // Example with weekday and Saturday hours but no Sunday: Friday picks
                    // Saturday, Saturday picks the weekday range labelled Monday, Sunday picks the
                    // weekday range labelled Monday, and Tuesday picks it labelled Wednesday.
                    FRIDAY -> recentTodayOpeningTimesList
                    SATURDAY -> deferredTodayOpeningTimesList
                    else -> upcomingTodayOpeningTimesList
                }

                val newStatus = if (today_openingTimes != null) {
                    val startTime = today_openingTimes.fromTime
                    val endTime = today_openingTimes.toTime
                    when {
                        // Both ends at midnight are read as open around the clock, with no next
                        // event.
                        startTime == MIDNIGHT && endTime == MIDNIGHT -> {
                            OpeningStatus(
                                isOpen = true,
                                nextEvent = null,
                                nextEventMessage = R.string.stations_details_status_opened_all_day,
                            )
                        }

                        else -> {
                            // with keeps now's date and zone and replaces only the time.
                            val startClock = now.with(startTime)
                            // An end of midnight is moved to the next day's 00:00. For example,
                            // hours 08:00-00:00 at 23:30 give a start of 08:00 today and an end of
                            // 00:00 tomorrow, which counts as open.
                            val endClockDate = now.plusDays(if (endTime == MIDNIGHT) 1 else 0).with(endTime)

                            when {
                                // Open from the start, inclusive, until the end, exclusive; the
                                // closing time becomes the next event.
                                now >= startClock && now < endClockDate -> {
                                    OpeningStatus(isOpen = true, nextEvent = endClockDate.toLocalTime(), nextEventMessage = R.string.stations_details_status_opened_closing)
                                }

                                now < startClock && now.dayOfWeek == startClock.dayOfWeek -> {
                                    OpeningStatus(isOpen = false, nextEvent = startClock.toLocalTime(), nextEventMessage = startClock.dayOfWeek.closedOpensMessageRes())
                                }

                                else -> {
                                    // Past today's closing time. For example, weekday hours
                                    // 06:00-22:00 on Tuesday at 23:00 give 06:00 with the
                                    // Wednesday message. With no ranges at all, both fields are
                                    // null.
                                    OpeningStatus(
                                        isOpen = false,
                                        nextEvent = closedTodayOpeningTimesList?.first?.fromTime,
                                        nextEventMessage = closedTodayOpeningTimesList?.second?.closedOpensMessageRes(),
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // No hours today: same fallback as after closing.
                    OpeningStatus(
                        isOpen = false,
                        nextEvent = closedTodayOpeningTimesList?.first?.fromTime,
                        nextEventMessage = closedTodayOpeningTimesList?.second?.closedOpensMessageRes(),
                    )
                }

                // Sent on every pass, even when unchanged from the last one.
                send(newStatus)

                delay(refreshIntervalMillis)
            }
        }
}
