package com.syvinor.shake.internal

/**
 * The report server's REST and chat-socket base URLs. Shake.start sets them from the app's
 * R.string.shake_api_endpoint and shake_socket_endpoint, just before the API clients and the
 * socket are built.
 */
object ShakeEndpoints {
    @JvmStatic
    var apiBaseUrl: String = "https://api.reporting.example/"

    @JvmStatic
    var socketBaseUrl: String = "https://ws.example/"
}
