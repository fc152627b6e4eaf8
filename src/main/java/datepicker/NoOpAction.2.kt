package datepicker

/**
 * Shared empty lambda for callbacks the picker ignores, like period changes.
 */
internal val NoOpAction = {}
