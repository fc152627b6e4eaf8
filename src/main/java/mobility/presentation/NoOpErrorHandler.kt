package mobility.presentation

// Ignores the error.
val NoOpErrorHandler: (Throwable) -> Unit = { }
