package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Keeps the number of tickets with unread messages and tells the app's listener of changes. */
internal class UnreadChatCountUseCase(private val ticketRepository: ShakeApi) : BaseTask<Unit, Unit>() {

    private val scope = CoroutineScope(Dispatchers.IO)
    private var job: Job? = null

    @Volatile
    private var unreadCount = 0

    fun getUnreadCount(): Int = unreadCount

    override fun execute(params: Unit?) {
        job?.cancel()
        job = scope.launch {
            ticketRepository.getTickets().collect { tickets ->
                val count = tickets.count { !it.read }
                if (count != unreadCount) {
                    unreadCount = count
                    withContext(Dispatchers.Main) {
                        ShakeState.getUnreadChatListener()?.onUnreadMessagesCountChanged(count)
                    }
                }
            }
        }
    }
}
