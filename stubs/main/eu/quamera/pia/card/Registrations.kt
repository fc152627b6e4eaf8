// Stand-in for the card library's registration interfaces and payment type (eu.quamera.pia.card,
// not served): the app hands these to the library, which calls them to register a transaction.
package eu.quamera.pia.card

fun interface CardTokenizationRegistration {
    fun registerPayment(callbackWithTransaction: TransactionCallback)
}

fun interface CardTokenPaymentRegistration {
    fun registerPayment(callbackWithTransaction: TransactionCallback)
}

fun interface PaymentRegistration {
    fun registerPayment(callbackWithTransaction: TransactionCallback)
}

interface PayPalPaymentRegistration {
    fun registerPayment(callbackWithTransaction: TransactionCallback)
}

interface CardPaymentType {
    val amount: Int
    val currency: String
}
