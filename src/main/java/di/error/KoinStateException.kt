/*
 * Exception carrying only the string passed to its constructor as message.
 */
package di.error

class KoinStateException(s: String) : Exception(s)
