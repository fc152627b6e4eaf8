/*
 * Opens and closes a Socket.IO connection to the server's mobile namespace for one user,
 * authenticated with a bearer access token read from ShakeState. connect routes ticket_chat_added
 * events to the new-message listener and connect events to the reconnect listener, whose count it
 * resets first. disconnect drops the socket, so a later connect builds a fresh one.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.ShakeLogger
import io.socket.client.IO
import io.socket.client.Socket

internal class ChatSocketClient(
    private val serverUrl: String,
    private val newMessageListener: FetchTicketsCallback,
    private val chatReconnectEventListener: TicketsRefreshListener,
) {

    private var socket: Socket? = null

    fun connect(userId: String) {
        try {
            // A socket that is already connected is kept as it is; an unconnected one is
            // disconnected before it is replaced.
            if (socket?.connected() == true) {
                return
            }
            socket?.disconnect()

            val token = "Bearer " + ShakeState.getAccessToken()
            val options = IO.Options().apply {
                this.query = "app_user_id=" + userId
                this.extraHeaders = mapOf("Authorization" to listOf(token))
                this.transports =  arrayOf("websocket")
            }

            // The namespace is joined by plain concatenation, so serverUrl must supply any
            // separating slash.
            socket = IO.socket(serverUrl + "mobile", options).apply {
                this.on("ticket_chat_added", newMessageListener)
            }

            chatReconnectEventListener.resetCount()
            socket?.on("connect", chatReconnectEventListener)

            socket?.connect()
            ShakeLogger.info("Chat web socket connected.")

        } catch (e: Exception) {
            // Failures are only logged, never rethrown to the caller.
            ShakeLogger.error("Failed to connect socket server.", e)
        }
    }

    fun disconnect() {
        try {
            if (socket == null) {
                return
            }

            socket?.disconnect()

            socket = null
            ShakeLogger.info("Chat web socket disconnected.")
        } catch (e: Exception) {
            ShakeLogger.error("Failed to disconnect socket server.", e)
        }
    }
}
