/*
 * Shows a time-picker dialog that starts at initialTime and lets the user confirm only a time that
 * isValidTime accepts. One saveable state holder keeps the chosen time, and both the embedded
 * Android view factory and the confirm-button invoker receive it. Validity and the warning label
 * are derived from that state in turn.
 */
package datepicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import se.q8.mobileapp.R
import app.utils.formatTime
import time.UiText
import time.displayValue
import java.time.LocalDateTime
import java.time.LocalTime

@Composable
fun QuarterlyTimePickerDialog(
    initialTime: LocalTime,
    max: LocalDateTime,
    onDismissRequest: () -> Unit,
    onCancel: () -> Unit,
    isValidTime: (time: LocalTime) -> Boolean,
    onTimeSelected: (LocalTime) -> Unit
) {
    val selectedTime = rememberSaveable(initialTime) { mutableStateOf(initialTime) }
    // Keyed on the picked value, so validity is checked again each time the time changes.
    val isValid = rememberSaveable(selectedTime.value) { isValidTime(selectedTime.value) }
    val label = remember(isValid) {
        // The label is empty when the time is valid; otherwise it is a message carrying max,
        // formatted as a time.
        if (isValid) UiText.Plain("") else UiText.Dynamic(
            R.string.date_time_picker_max,
            max.formatTime()
        )
    }
    Dialog(onDismissRequest = onDismissRequest) {
        Surface {
            Column(verticalArrangement = Arrangement.Top) {
                AndroidView(
                    factory = remember(selectedTime) { TimePickerFactory(selectedTime) },
                )
                val labelText = label.displayValue()
                DateTimePickerButtons(
                    onCancel,
                    remember(onTimeSelected, selectedTime) { TimeSelectionInvoker(onTimeSelected, selectedTime) },
                    isValid,
                    labelText
                )
            }
        }
    }
}
