/*
 * Acts as a (Context) -> TimePickerHideButton function that builds a 24-hour time view seeded from
 * timeState.
 */
package datepicker

import android.content.Context
import androidx.compose.runtime.MutableState
import java.time.LocalTime

/**
 * TimePickerFactory instantiates a TimePicker.
 */
class TimePickerFactory(
    private val timeState: MutableState<LocalTime>,
) : (Context) -> TimePickerHideButton {
    override fun invoke(context: Context): TimePickerHideButton =
        TimePickerHideButton(context).apply {
            setIs24HourView(true)
            hour = timeState.value.hour
            minute = timeState.value.minute
            // Attached after seeding hour and minute, so those initial sets happen before any
            // snapping listener is attached.
            setOnTimeChangedListener(MinuteSnapListener(this, timeState))
        }
}
