/*
 * Masks secrets in a recorded request in place and returns the same object, doing nothing while
 * the configuration's redaction switch is off. Headers named in sensitiveHeaders are replaced
 * whole, while other header values, the url and both bodies go through the text redactor.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.NetworkRequest

/**
 * Masks credentials in recorded traffic when the configuration asks for it: authorization and
 * cookie headers, and password/token/secret values and e-mail addresses in bodies and urls.
 */
internal class SensitiveDataRedactor {

    fun redact(request: NetworkRequest): NetworkRequest {
        if (!ShakeState.getConfiguration().isSensitiveDataRedactionEnabled) return request
        request.url = redact(request.url)
        request.requestHeaders = redactHeaders(request.requestHeaders)
        request.responseHeaders = redactHeaders(request.responseHeaders)
        request.requestBody = redact(request.requestBody)
        request.responseBody = redact(request.responseBody)
        return request
    }

    fun redact(text: String?): String {
        // Null comes back as an empty string and empty text as itself.
        if (text.isNullOrEmpty()) return text ?: ""
        // E-mail addresses are masked first; then each password, token or secret key keeps its
        // name and separator but loses its value, so "password=abc&x=1" becomes
        // "password=***&x=1".
        return keyValue.replace(email.replace(text, MASK)) { "${it.groupValues[1]}$MASK" }
    }

    /**
     * Header names are compared lowercased, so "Authorization" and "AUTHORIZATION" are both
     * masked.
     */
    private fun redactHeaders(headers: Map<String, String>): Map<String, String> =
        headers.mapValues { (name, value) -> if (name.lowercase() in sensitiveHeaders) MASK else redact(value) }

    private companion object {
        const val MASK = "***"
        val sensitiveHeaders = setOf("authorization", "cookie", "set-cookie", "proxy-authorization")
        val email = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")
        val keyValue = Regex("((?:\"?(?:password|passwd|token|access_token|refresh_token|secret|client_secret)\"?\\s*[:=]\\s*\"?))[^\"&,\\s}]+", RegexOption.IGNORE_CASE)
    }
}
