/*
 * Gives a transaction id string its own type through an inline value class.
 */
package app.wash2

@JvmInline
value class TransactionId(val id: String)
