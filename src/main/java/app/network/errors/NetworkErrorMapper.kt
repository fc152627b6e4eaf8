/*
 * Turns exceptions from network, Firebase and domain calls into UiText messages for the user.
 * toErrorMessage first unwraps a CauseProvider or AppRuntimeException to its cause, then picks a
 * message by the cause's type. For HTTP errors, parseErrorResponse decodes the body with the
 * shared ObjectMapper, and a caller-supplied handler may choose the text before a status code
 * message is used instead. Retryable domain errors recurse into their own cause.
 */
package app.network.errors

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthException
import errors.DomainException
import app.exceptions2.AppRuntimeException
import payment2.CauseProvider
import retrofit2.HttpException
import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText
import timber.log.Timber
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

class NetworkErrorMapper(
    val objectMapper: ObjectMapper,
) {

    /**
     * Returns null when there is no response or error body, or when decoding fails; failures are
     * only logged at debug level. Reading the body with string() consumes it.
     */
    fun parseErrorResponse(exception: HttpException): ErrorResponse? {
        return exception.response()?.errorBody()?.string()
            ?.let {
                try {
                    objectMapper.readValue<ErrorResponse>(it, ErrorResponseTypeReference())
                } catch (ex: Throwable) {
                    Timber.d(ex, "Failed to parse error response!")
                    null
                }
            }
    }

    @Suppress("CyclomaticComplexMethod")
    fun toErrorMessage(
        throwable: Throwable,
        defaultErrorMessage: UiText?,
        errorResponseHandler: (Int, ErrorResponse?) -> UiText? = NullErrorResponseHandler,
    ): UiText? {
        // Unwrapping goes only one level deep. If the wrapper has no cause, cause is null and
        // falls through to the else branch.
        val cause = when (throwable) {
            is CauseProvider -> throwable.cause
            is AppRuntimeException -> throwable.cause
            else -> throwable
        }

        // Pinning failures are matched by their exact message before the type switch, because an
        // SSLHandshakeException is also an SSLException and would otherwise get the general
        // security message.
        if (cause is SSLHandshakeException && cause.message == "Pin verification failed") {
            return UiText.Dynamic(
                R.string.error_ssl_issue,
            )
        }
        return when (cause) {
            is DomainException -> {
                val errorCode = cause.code
                // with a cause and isRetryable(), the cause's message is appended to the error message
                val additional = cause.cause
                // Example: a retryable DomainException caused by a SocketTimeoutException yields
                // its code text and the timeout text joined by ": ". A nested unknown exception
                // joins the caller's default instead, and a null nested result leaves the code
                // alone.
                if (additional != null && cause.isRetryable()) {
                    toErrorMessage(additional, defaultErrorMessage, errorResponseHandler)
                        ?.let { UiText.Compound(errorCode, it, separator = ": ") } ?: errorCode
                } else {
                    errorCode
                }
            }
            is UnknownHostException -> {
                UiText.Dynamic(
                    R.string.error_url_unreachable,
                )
            }
            is SSLException -> {
                UiText.Dynamic(
                    R.string.error_security_issue,
                )
            }
            is SocketTimeoutException -> {
                UiText.Dynamic(
                    R.string.error_timeout,
                )
            }
            is HttpException -> {
                val errorResponse = parseErrorResponse(cause)
                val error = errorResponseHandler(cause.code(), errorResponse)
                if (error == null) {
                    // The HTTP code and statusCode are joined with no separator, so a 404 with no
                    // parsed body shows just "404".
                    val code = errorResponse?.statusCode ?: ""
                    UiText.Dynamic(
                        R.string.error_code,
                        cause.code().toString() + code.toString(),
                    )
                } else {
                    error
                }
            }
            is FirebaseNetworkException -> {
                UiText.Dynamic(
                    R.string.error_url_unreachable,
                )
            }
            is FirebaseAuthException -> {
                // Known Firebase auth codes get their own messages. Any other code is passed as
                // the argument of the generic message.
                when (cause.errorCode) {
                    "ERROR_API_NOT_AVAILABLE" -> UiText.Dynamic(R.string.error_firebase_auth_api_not_available)
                    "ERROR_SESSION_EXPIRED" -> UiText.Dynamic(R.string.error_firebase_auth_session_expired)
                    "ERROR_EMAIL_ALREADY_IN_USE" -> UiText.Dynamic(R.string.error_firebase_auth_email_already_in_use)
                    "ERROR_TOO_MANY_REQUESTS" -> UiText.Dynamic(R.string.error_firebase_auth_too_many_requests)
                    "ERROR_RETRY_PHONE_AUTH" -> UiText.Dynamic(R.string.error_firebase_auth_retry_phone_auth)
                    else -> UiText.Dynamic(
                        R.string.error_firebase_auth_generic,
                        cause.errorCode,
                    )
                }
            }
            is FirebaseTooManyRequestsException -> {
                UiText.Dynamic(
                    R.string.error_firebase_auth_too_many_requests,
                )
            }
            else -> {
                // Anything unmatched, including a null cause, gets the caller's default message,
                // which may itself be null.
                Timber.d("Unknown exception - %s.", cause)
                defaultErrorMessage
            }
        }
    }

    /**
     * Subclassing TypeReference lets Jackson capture the full ErrorResponse type from the generic
     * superclass.
     */
    @SuppressWarnings("EmptyClassBlock")
    class ErrorResponseTypeReference : TypeReference<ErrorResponse>()
}
