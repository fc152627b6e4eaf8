package mobility.presentation

/**
 * Shared callback that ignores the call, for places where a () -> Unit is required.
 */
val NoOpAction: () -> Unit = { }
