/*
 * Maps a card terminal's process result to the app's TransactionResult and logs each outcome
 * together with the current transaction. Cancellation and success map directly. A failure counts
 * as Success only when it carries a transaction id and its terminal-request error is a BadRequest
 * with status 302. Any other failure keeps the whole result inside TransactionResult.Failure.
 */
package payment.transaction

import eu.quamera.pia.CardProcessError
import eu.quamera.pia.ProcessResult
import eu.quamera.pia.TerminalRequestError
import timber.log.Timber
import se.q8.mobileapp.features.paymentgate.domain.model.Transaction
import se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult

internal fun ProcessResult<CardProcessError>.toTransactionResult(
    currentTransaction: Transaction
): TransactionResult {
    return when (this) {
        is ProcessResult.Cancellation -> {
            Timber.i("%s [%s]", "Received transaction cancellation result from Netaxept.", currentTransaction)
            TransactionResult.Cancellation
        }
        is ProcessResult.Failure -> {
            val error = processError
            // Only TerminalRequest errors carry a terminalRequestError. Any other error type
            // yields null here and falls to the failure branch.
            val terminalRequestErrorOrNull = (error as? CardProcessError.TerminalRequest<*>)?.terminalRequestError

            // All three checks must hold. A BadRequest 302 with a null transactionID is still
            // mapped to Failure.
            if (transactionID != null && terminalRequestErrorOrNull is TerminalRequestError.BadRequest && terminalRequestErrorOrNull.statusCode == 302) {

                // A 302 BadRequest with a transaction id is a plain redirect and counts as success
                Timber.i("%s [%s]", "Received ProcessResult.Failure which is a plain redirect - mapping to Success!", currentTransaction)
                TransactionResult.Success
            } else {
                Timber.e("%s [%s]", "Received transaction error: $error", currentTransaction)
                TransactionResult.Failure(this)
            }

        }
        is ProcessResult.Success -> {

            Timber.i("%s [%s]", "Received transaction success!", currentTransaction)
            TransactionResult.Success
        }

    }
}
