/*
 * Rebuilds a DatePickerState from a map written by StateToMapConverter, so the two must use the
 * same keys.
 */
package datepicker

import java.time.LocalDate

internal val MapToStateConverter: (Map<String, Any?>) -> DatePickerState =
    { map ->
        DatePickerState().apply {
            val datePickerOpen = map["datePickerOpen"] as Boolean
            val minDate = map["minDate"] as LocalDate
            // With this safe cast, a missing or non-date value leaves maxDate null, which the
            // picker treats as no upper bound.
            val maxDate = map["maxDate"] as? LocalDate
            val initialDate = map["initialDate"] as LocalDate

            this.pickerOpen.value = datePickerOpen
            this.minDate.value = minDate
            this.maxDate.value = maxDate
            this.initialDate.value = initialDate
        }
    }
