package app.exceptions2

/**
 * Unchecked; carries only the cause it wraps, if any.
 */
class AppRuntimeException(cause: Throwable? = null) : RuntimeException(cause)
