/*
 * Checks how NetworkErrorMapper.toErrorMessage turns a Throwable into UiText. An HTTP error gives
 * an error_code text built from its status and the body's statusCode. SSL and timeout failures get
 * their own messages, and anything else returns the caller's fallback. A retryable DomainException
 * is joined with its cause's message. An optional handler, given the exception and the parsed
 * body, can supply the answer first.
 */
package app.network.errors

import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import errors.DomainException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import se.q8.mobileapp.R
import time.UiText
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException

class NetworkErrorMapperTest {

    private val mapper = NetworkErrorMapper(jacksonObjectMapper().registerModule(JavaTimeModule()))
    private val fallback = UiText.Plain("fallback")

    /**
     * Builds a Retrofit HttpException from an error Response with the given status and a JSON
     * body.
     */
    private fun http(code: Int, body: String) =
        HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun httpErrorsJoinTheCodeWithTheBodyStatusUnlessTheHandlerAnswers() {
        val body = """{"statusCode":171,"errorMessage":"duplicate","timestamp":"2024-01-01T00:00:00Z"}"""
        // Status 409 and statusCode 171 give the single argument "409171": the two numbers
        // concatenated with no separator.
        val joined = mapper.toErrorMessage(http(409, body), fallback) as UiText.Dynamic
        assertEquals(R.string.error_code, joined.resId)
        assertArrayEquals(arrayOf<Any?>("409171"), joined.arguments)

        // A body that isn't JSON leaves only the HTTP status, "500".
        val unparsed = mapper.toErrorMessage(http(500, "not json"), fallback) as UiText.Dynamic
        assertArrayEquals(arrayOf<Any?>("500"), unparsed.arguments)

        val handled = UiText.Plain("duplicate wash")
        // The handler sees the parsed body; its non-null answer is returned as the very same
        // instance.
        assertSame(handled, mapper.toErrorMessage(http(409, body), fallback) { _, response ->
            handled.takeIf { response?.statusCode == 171 }
        })
    }

    @Test
    fun knownFailuresGetTheirMessagesAndOthersTheDefault() {
        // Only the "Pin verification failed" message maps to the SSL issue; other handshake
        // failures give the security issue.
        assertEquals(R.string.error_ssl_issue, (mapper.toErrorMessage(SSLHandshakeException("Pin verification failed"), fallback) as UiText.Dynamic).resId)
        assertEquals(R.string.error_security_issue, (mapper.toErrorMessage(SSLHandshakeException("other"), fallback) as UiText.Dynamic).resId)
        assertEquals(R.string.error_timeout, (mapper.toErrorMessage(SocketTimeoutException(), fallback) as UiText.Dynamic).resId)
        // An exception the mapper doesn't know returns the fallback instance itself.
        assertSame(fallback, mapper.toErrorMessage(IllegalStateException(), fallback))
    }

    @Test
    fun aRetryableDomainErrorAppendsItsCause() {
        val code = UiText.Plain("Cannot start")
        val retryable = object : DomainException(code, cause = SocketTimeoutException()) {
            override fun isRetryable() = true
        }
        // Retryable gives a Compound of [the exception's own text, the cause's message] joined by
        // ": ", for example "Cannot start: " plus the timeout text.
        val compound = mapper.toErrorMessage(retryable, fallback) as UiText.Compound
        assertSame(code, compound.texts[0])
        assertEquals(R.string.error_timeout, (compound.texts[1] as UiText.Dynamic).resId)
        assertEquals(": ", compound.separator)
        // Not retryable: the exception's own text alone, with its cause ignored.
        assertSame(code, mapper.toErrorMessage(object : DomainException(code, cause = SocketTimeoutException()) {}, fallback))
    }
}
