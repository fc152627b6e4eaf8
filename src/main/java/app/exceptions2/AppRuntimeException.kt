package app.exceptions2

/**
 * Unchecked and carries no message or cause, so only its type identifies it.
 */
class AppRuntimeException : RuntimeException()
