/*
 * Thrown when a transaction differs from the expected one; the message embeds both transactions'
 * string forms.
 */
package paymentfailure

import se.q8.mobileapp.features.paymentgate.domain.model.Transaction

internal class TransactionMismatchException(
    expected: Transaction,
    actual: Transaction
) : RuntimeException(
    "Actual transaction [$actual] is different than expected [$expected]!"
)
