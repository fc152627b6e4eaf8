package datepicker

import android.widget.TimePicker
import androidx.compose.runtime.MutableState
import java.time.LocalTime

/**
 * MinuteSnapListener listens to any changes on the [picker] and sets the value on a valid [LocalTime] stored in [timeState]
 */
class MinuteSnapListener(private val picker: TimePickerHideButton, private val timeState: MutableState<LocalTime>) :
    TimePicker.OnTimeChangedListener {
    override fun onTimeChanged(view: TimePicker?, hour: Int, minute: Int) {
        // Rounds to the nearest quarter, except that 53–59 falls back to :00 of the same hour,
        // e.g. 10:55 becomes 10:00.
        val selectedMinute = when {
            minute >= 8 && minute < 23 -> 15
            minute >= 23 && minute < 38 -> 30
            minute >= 38 && minute < 53 -> 45
            else -> 0
        }
        timeState.value = LocalTime.of(hour, selectedMinute)
        // Setting the minute fires the listener again with the snapped value, which then matches,
        // so this does not loop.
        if (minute != selectedMinute) picker.minute = selectedMinute
    }
}
