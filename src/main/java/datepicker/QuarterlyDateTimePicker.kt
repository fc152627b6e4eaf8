/*
 * Drives a two-step selection: first a date dialog, then a time dialog. The accepted time is
 * combined with the chosen date and reported through onDateTimeSelected. Which dialog shows is
 * read from the state's two open flags. Picking a date turns the date flag off and the time flag
 * on, while cancelling or confirming a time clears both. Bounds come from the state truncated to
 * minutes and are re-remembered when those bounds change.
 */
package datepicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

@Composable
fun QuarterlyDateTimePicker(state: DateTimePickerState, onDateTimeSelected: (LocalDateTime) -> Unit) {
    // Truncating makes comparisons ignore seconds: a minimum of 10:07:30 becomes 10:07, so a
    // chosen 10:07 is not rejected.
    val minDateTime = rememberSaveable(state.currentMinDateTime()) { state.currentMinDateTime().truncatedTo(ChronoUnit.MINUTES) }
    // A null maximum becomes LocalDateTime.MAX, so the upper check in isValidTime then always
    // passes.
    val maxDateTime = rememberSaveable(state.maxDateTime.value) {
        (state.maxDateTime.value ?: LocalDateTime.MAX).truncatedTo(ChronoUnit.MINUTES)
    }
    val minDate = rememberSaveable(state.currentMinDateTime()) { state.currentMinDateTime().toLocalDate() }
    val maxDate = rememberSaveable(maxDateTime) { maxDateTime.toLocalDate() }
    // Despite its name, this holds the chosen LocalDate; it starts at minDate and resets whenever
    // either bound changes.
    val timeState = rememberSaveable(minDateTime, maxDateTime) { mutableStateOf(minDate) }
    val preselectedDateTime = state.preselectedDateTime

    val closeDateAndTimePickers = {
        state.datePickerOpen.value = false
        state.timePickerOpen.value = false
    }

    if (state.datePickerOpen.value) {
        // Dismissal is ignored, so only onCancel or a selection closes this dialog.
        DatePickerDialog(
            minDate,
            maxDate,
            onDismissRequest = { },
            onCancel = closeDateAndTimePickers,
            onDateSelected = {
                timeState.value = it
                state.datePickerOpen.value = false
                state.timePickerOpen.value = true
            },
            initialDate = preselectedDateTime.value.toLocalDate()
        )
    } else {
        // Reached only while the date dialog is closed, so at most one dialog shows at a time.
        if (state.timePickerOpen.value) {
            val preSelectedTime = preselectedDateTime.value.toLocalTime()
            // isValidTime checks the time on the chosen date against both bounds; with a minimum
            // of 09:10 on that date, 09:00 fails and 09:15 passes.
            QuarterlyTimePickerDialog(
                preSelectedTime,
                maxDateTime,
                onDismissRequest = { },
                onCancel = closeDateAndTimePickers,
                isValidTime = { timeState.value.atTime(it) >= minDateTime && timeState.value.atTime(it) <= maxDateTime },
                onTimeSelected = {
                    val selectedDateTime = timeState.value.atTime(it)
                    onDateTimeSelected(selectedDateTime)
                    state.datePickerOpen.value = false
                    state.timePickerOpen.value = false
                })
        }
    }
}

/**
 * remember dateTimePicker state with a default constructor
 */
@Composable
fun rememberDateTimePickerState(): DateTimePickerState =
    rememberSaveable(saver = DateTimePickerState.Saver) {
        // Runs only when nothing was saved; otherwise the Saver rebuilds the state.
        DateTimePickerState()
    }
