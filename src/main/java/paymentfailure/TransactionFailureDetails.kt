/*
 * Turns a failed transaction into two display strings: a numeric response code read from the
 * failure's text form, and a chain of error class names. Each field falls back to "-" when its
 * information cannot be found.
 */
package paymentfailure

import eu.quamera.pia.CardProcessError
import eu.quamera.pia.ProcessResult
import se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult

data class TransactionFailureDetails(
    val errorCode: String,
    val errorType: String
) {
    object Mapper {
        fun fromFailure(failure: TransactionResult.Failure): TransactionFailureDetails {
            val details = failure.details
            val str = details.toString()
            // Matches the whole string: for "Failure(responseCode=402, ...)" group 1 is "402".
            // Because the leading .* is greedy, the last responseCode wins when several appear.
            // Since . does not match line breaks, multi-line text gives no match and "-".
            val regexp = """.*\bresponseCode\b=(\d+).*""".toRegex()
            val errorCode = regexp.matchEntire(str)
                ?.groupValues
                ?.getOrNull(1)
                ?: "-"
            // Only ProcessResult.Failure carries a processError; any other details type, or a null
            // processError, leaves this null.
            val processErrorDetails =
                (details as? ProcessResult.Failure<*>)?.processError?.let { processError ->
                    val paymentError =
                        processError::class.java.simpleName
                    // The terminal and webview names are added only for those two error subtypes,
                    // so a chain has at most three names joined by " / ".
                    val terminalError =
                        (processError as? CardProcessError.TerminalRequest<*>)?.terminalRequestError
                            ?.let { it::class.java.simpleName }
                    val webviewError =
                        (processError as? CardProcessError.ThreeDSWebview)?.webviewError
                            ?.let { it::class.java.simpleName }
                    listOfNotNull(
                        paymentError,
                        terminalError,
                        webviewError
                    ).joinToString(" / ")
                }
            // An empty chain, e.g. from an anonymous class with a blank simpleName, also falls
            // back to "-".
            return TransactionFailureDetails(
                errorCode,
                processErrorDetails?.takeIf { it.isNotEmpty() }
                    ?: "-"
            )
        }
    }
}
