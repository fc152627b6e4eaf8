/*
 * A runtime exception that holds only a message from the caller and no cause.
 */
package payment2

class MessageException(message: String) : RuntimeException(message)
