package account

/**
 * Equality and hashing depend only on the signature value.
 */
internal data class LogIn(val signature: String)
