/*
 * Supplies fresh DatePickerState instances, each starting with default values.
 */
package datepicker

internal val DatePickerStateFactory: () -> DatePickerState = { DatePickerState() }
