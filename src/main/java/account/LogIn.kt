/*
 * Wraps a single signature string as a value compared by content.
 */
package account

data class LogIn(val signature: String)
