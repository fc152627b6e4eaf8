/*
 * Exception carrying only the message passed to its constructor.
 */
package di.error

class KoinNotFoundException(msg: String) : Exception(msg)
