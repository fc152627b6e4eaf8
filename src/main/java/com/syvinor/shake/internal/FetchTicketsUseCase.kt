/*
 * Fetches chat updates for the current user in the background and hands each one to the
 * notification handler. execute returns at once and launches a coroutine on the IO dispatcher.
 * That coroutine reads the stored timestamp and asks the API for updates since then. It then
 * stores the server time as the next starting point and notifies each update.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FetchTicketsUseCase(private val fetchTimestampStorage: ValueHolder<Long>, private val ticketRepository: ShakeApi,
    private val userRepository: UserSession, private val chatNotificationUseCase: ChatNotificationHandler) : BaseTask<Unit, Unit>() {
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    override fun execute(params: Unit?) {
        scope.launch {
            val user = userRepository.getUser()

            val userId = user?.userId
            // A user that is null or has a null or empty id ends the run early, so the stored
            // timestamp is left unchanged.
            if (userId == null || userId.isEmpty()) return@launch

            val latestTimestamp: Long = fetchTimestampStorage.get()

            val newTickets = ticketRepository.getChatUpdates(userId, latestTimestamp)

            // The server time is read after the updates are fetched and becomes the starting point
            // of the next fetch.
            val fetchedTimestamp: Long = ticketRepository.getServerTime()
            fetchTimestampStorage.set(fetchedTimestamp)

            notifyNewTickets(newTickets)
        }
    }

    private fun notifyNewTickets(newTickets: List<ChatNotificationEvent>) {
        for (item in newTickets) {
            chatNotificationUseCase.execute(ChatNotificationHandler.Params(item))
        }
    }
}
