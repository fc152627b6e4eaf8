package mobility.presentation

// Does nothing.
val NoOpAction2: () -> Unit = { }
