/*
 * Exception carrying only the message passed to its constructor.
 */
package di.error

class KoinException(msg: String) : Exception(msg)
