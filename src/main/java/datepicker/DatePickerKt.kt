package datepicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import java.time.LocalDate

/**
 * Stateful date picker composable
 *
 * @param state State of this date picker
 * @param onDateSelected Selected date callback. Triggered when a date has been selected; the picker dialog
 * is closed right after. Not called if the dialog was cancelled
 */
@Composable
fun DatePicker(
    state: DatePickerState,
    onDateSelected: (date: LocalDate) -> Unit
) {
    val minDate = rememberSaveable(state.minDate.value) { state.minDate.value }
    // A null max date means no upper bound, so LocalDate.MAX is used; keying on the state value
    // recomputes it when the bound changes.
    val maxDate = rememberSaveable(state.maxDate.value) {
        state.maxDate.value ?: LocalDate.MAX
    }

    if (state.pickerOpen.value) {
        DatePickerDialog(
            minDate = minDate,
            maxDate = maxDate,
            initialDate = state.initialDate.value,
            onDismissRequest = NoOpAction,
            onCancel = remember(state) { state::close },
            onDateSelected = remember(state, onDateSelected) {
                {
                    // The callback runs first, then the dialog closes; cancel closes it without
                    // calling onDateSelected.
                    onDateSelected(it)
                    state.pickerOpen.value = false
                }
            }
        )
    }
}
