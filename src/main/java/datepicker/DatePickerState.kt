package datepicker

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.mapSaver
import java.time.LocalDate

/**
 * State holder for [DatePicker] composable
 */
@Stable
class DatePickerState {

    /**
     * The saver keeps all four states across recreation; the map keys are shared by both
     * converters.
     */
    companion object {

        /**
         * State Saver for [DatePickerState] object
         */
        val stateSaver = mapSaver(save = StateToMapConverter, restore = MapToStateConverter)
    }

    /**
     * State describing whether the date picker dialog is currently opened or not
     */
    val pickerOpen = mutableStateOf(false)

    /**
     * State of min date of this picker
     */
    val minDate = mutableStateOf(LocalDate.of(1900, 1, 1))

    /**
     * State of the initially displayed date
     */
    val initialDate = mutableStateOf(minDate.value)

    /**
     * State of max date of this picker
     */
    val maxDate = mutableStateOf<LocalDate?>(null)

    /**
     * Closes the picker dialog
     */
    fun close() {
        // Only hides the dialog; the bounds and the initial date keep their values.
        pickerOpen.value = false
    }
}
