package app.usecase

/**
 * Default onStart when a config leaves it null.
 */
val NoOpAction = {
    // no op
}
