package com.syvinor.shake.internal

/**
 * The report server's REST and chat-socket base URLs. Read once, when the API clients and the
 * socket are built in Shake.start, so a test points them at a local server before that.
 */
object ShakeEndpoints {
    @JvmStatic
    var apiBaseUrl: String = "https://api.reporting.example/"

    @JvmStatic
    var socketBaseUrl: String = "https://ws.example/"
}
