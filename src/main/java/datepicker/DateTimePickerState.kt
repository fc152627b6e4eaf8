/*
 * Holds the observable state of a date-then-time picker flow. It tracks which of the two dialogs
 * is open, a lower bound and an optional upper bound, and a preselected value. Each field is a
 * Compose MutableState, so anything that reads it recomposes when it changes. The companion Saver
 * writes all five values into a map and restores them into a fresh instance.
 */
package datepicker

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver
import java.time.LocalDateTime

@Stable
class DateTimePickerState {
    val datePickerOpen = mutableStateOf(false)
    val timePickerOpen = mutableStateOf(false)
    /**
     * Defaults to midnight on the first day of 1900 until a caller sets another bound.
     */
    val minDateTime: MutableState<LocalDateTime> = mutableStateOf(LocalDateTime.of(1900, 1, 1, 0, 0))
    /**
     * Null means no upper bound; the picker then uses LocalDateTime.MAX as the limit.
     */
    val maxDateTime: MutableState<LocalDateTime?> = mutableStateOf(null)
    /**
     * Initialized from minDateTime during construction, so it depends on minDateTime being
     * declared first; moving it above would read an unassigned property.
     */
    val preselectedDateTime = mutableStateOf(currentMinDateTime())

    fun currentMinDateTime() = minDateTime.value

    companion object {
        /**
         * The default Saver implementation for [DateTimePickerState].
         */
        val Saver: Saver<DateTimePickerState, Any> = mapSaver(
            save = {
                mapOf(
                    "datePickerOpen" to it.datePickerOpen.value,
                    "timePickerOpen" to it.timePickerOpen.value,
                    "minDateTime" to it.minDateTime.value,
                    "maxDateTime" to it.maxDateTime.value,
                    "preselectedDateTime" to it.preselectedDateTime.value
                )
            },
            restore = {
                DateTimePickerState().apply {
                    datePickerOpen.value = it["datePickerOpen"] as Boolean
                    timePickerOpen.value = it["timePickerOpen"] as Boolean
                    minDateTime.value = it["minDateTime"] as LocalDateTime
                    // Uses a nullable cast because an unbounded state is saved as null, and a null
                    // entry then restores as null instead of throwing.
                    maxDateTime.value = it["maxDateTime"] as? LocalDateTime
                    preselectedDateTime.value = it["preselectedDateTime"] as LocalDateTime
                }
            }
        )
    }
}
