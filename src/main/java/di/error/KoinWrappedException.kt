/*
 * Exception carrying a message, with the passed exception as its cause.
 */
package di.error

class KoinWrappedException(msg: String, e: Exception) : Exception(msg, e)
