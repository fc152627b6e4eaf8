/*
 * A single-method callback contract for registering a card payment.
 */
package eu.quamera.pia.card

fun interface CardPaymentRegistration {
    fun registerPayment(shouldSaveCard: Boolean, callback: TransactionCallback)
}
