/*
 * Shows a modal dialog that hosts the platform DatePicker view, with cancel and save buttons below
 * it. The chosen date lives in saveable Compose state seeded from initialDate. The view's change
 * listener writes that state, and the save button reads it at click time to call onDateSelected.
 * minDate and maxDate become epoch milliseconds at the start of day in the device's default time
 * zone, and these values bound the picker.
 */
package datepicker

import android.icu.util.TimeZone
import android.widget.DatePicker
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import java.time.LocalDate
import java.time.ZoneId

@Composable
fun DatePickerDialog(
    minDate: LocalDate,
    maxDate: LocalDate,
    onDismissRequest: () -> Unit,
    onCancel: () -> Unit,
    onDateSelected: (LocalDate) -> Unit,
    initialDate: LocalDate = minDate
) {
    // Keyed on initialDate, so passing a different initialDate drops the user's pick and starts
    // again from the new value.
    val currentDate = rememberSaveable(initialDate) { mutableStateOf(initialDate) }
    Dialog(onDismissRequest = onDismissRequest) {
        Surface(modifier = Modifier.width(IntrinsicSize.Min)) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top
            ) {
                AndroidView(
                    modifier = Modifier.fillMaxWidth(),
                    factory = {
                        DatePicker(it).apply {
                            // DatePicker months run from zero while java.time months run from 1 to
                            // 12. The ordinal goes in (JANUARY is 0), and monthOfYear + 1 comes
                            // back, so March goes in as 2 and returns as 3.
                            init(
                                currentDate.value.year,
                                currentDate.value.month.ordinal,
                                currentDate.value.dayOfMonth
                            ) { _, year, monthOfYear, dayOfMonth ->
                                currentDate.value = LocalDate.of(year, monthOfYear + 1, dayOfMonth)
                            }
                            // The factory runs only when the view is created, so the starting date
                            // and the bounds are read once from the values at that time.
                            TimeZone.getDefault().id.also {
                                val zoneId = ZoneId.of(it)
                                // toEpochSecond gives seconds and the view expects milliseconds,
                                // so 86,400 s becomes 86,400,000 ms.
                                this.minDate = minDate.atStartOfDay(zoneId).toEpochSecond() * 1000L
                                // LocalDate.MAX means there is no upper bound
                                this.maxDate = if (maxDate == LocalDate.MAX) {
                                    // LocalDate.MAX in epoch seconds times 1000 would overflow a
                                    // Long, so the largest Long is used instead.
                                    Long.MAX_VALUE
                                } else {
                                    val value = maxDate.atStartOfDay(zoneId).toEpochSecond()
                                    value * 1000L
                                }
                            }
                        }
                    }
                )
                // The lambda reads currentDate.value only when clicked, so it reports the latest
                // pick and not the date at composition.
                DateTimePickerButtons(
                    onCancelClick = onCancel,
                    onSaveClick = remember(onDateSelected, currentDate) { { onDateSelected(currentDate.value) } }
                )
            }
        }
    }
}
