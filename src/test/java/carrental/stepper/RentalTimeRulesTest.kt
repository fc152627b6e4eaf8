package carrental.stepper

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.rental.DEFAULT_LOCATION
import app.rental.ScheduledRentalTimeSpec
import datepicker.DateTimePickerState
import datepicker.TimePickerFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime

/** The booking wizard's time rules: the pickers' limits and the 15-minute steps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RentalTimeRulesTest {
    private val spec = ScheduledRentalTimeSpec(
        DEFAULT_LOCATION, LocalDateTime.of(2030, 1, 1, 10, 15), LocalDateTime.of(2030, 1, 31, 10, 15), Duration.ofHours(1), Duration.ofDays(7),
    )

    // The start is bounded by the station's bookable window; picking it moves the end to the shortest
    // rental after it; the end is then bounded by the shortest and longest rental from that start, and
    // picking it keeps the start.
    @Test
    fun startAndEndStayWithinTheStationsWindowAndTheRentalLength() {
        val start = mutableStateOf(spec.startTimeState.value)
        val end = mutableStateOf(spec.endTimeState.value)
        val reported = ArrayList<Pair<LocalDateTime, LocalDateTime>>()
        val onRange = { _: ScheduledRentalTimeSpec, from: LocalDateTime, to: LocalDateTime -> reported += from to to }

        val startPicker = DateTimePickerState()
        ResetDateTimeAction(startPicker, spec, start)()
        assertEquals(spec.minStartTime to spec.maxStartTime, startPicker.minDateTime.value to startPicker.maxDateTime.value)
        assertTrue(startPicker.datePickerOpen.value)

        val pickedStart = LocalDateTime.of(2030, 1, 5, 9, 0)
        DateSelectedHandler(start, end, onRange, spec)(pickedStart)
        assertEquals(pickedStart to pickedStart.plusHours(1), reported.last())

        val endPicker = DateTimePickerState()
        ShiftEndTimeAction(spec, endPicker, start, end)()
        assertEquals(pickedStart.plusHours(1) to pickedStart.plusDays(7), endPicker.minDateTime.value to endPicker.maxDateTime.value)

        StartDateSelectedHandler(end, start, onRange, spec)(pickedStart.plusDays(2))
        assertEquals(pickedStart to pickedStart.plusDays(2), reported.last())
    }

    // The time picker snaps minutes to quarter hours.
    @Test
    fun timesSnapToQuarterHours() {
        val time = mutableStateOf(LocalTime.of(10, 0))
        val picker = TimePickerFactory(time)(ApplicationProvider.getApplicationContext())
        picker.minute = 20
        assertEquals(LocalTime.of(10, 15), time.value)
        assertEquals(15, picker.minute)
        picker.minute = 40
        assertEquals(LocalTime.of(10, 45), time.value)
    }
}
