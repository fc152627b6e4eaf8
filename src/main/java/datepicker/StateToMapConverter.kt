/*
 * Writes the four picker state values into a map under the keys MapToStateConverter reads back,
 * keeping a null maxDate as null.
 */
package datepicker

import androidx.compose.runtime.saveable.SaverScope

internal val StateToMapConverter: SaverScope.(DatePickerState) -> Map<String, Any?> =
    { state ->
        linkedMapOf(
            "datePickerOpen" to state.pickerOpen.value,
            "minDate" to state.minDate.value,
            "maxDate" to state.maxDate.value,
            "initialDate" to state.initialDate.value
        )
    }
