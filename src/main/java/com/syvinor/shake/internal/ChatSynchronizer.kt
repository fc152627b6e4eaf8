/*
 * Listens for app foreground and background events from a BackgroundObserver. On each foreground
 * event it reads the current user on an IO coroutine and, if that user has a userId, calls
 * removeChatParticipant with it. Background events do nothing. No events arrive until
 * startObserving is called.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.helpers.BackgroundListener
import com.syvinor.shake.internal.helpers.BackgroundObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ChatSynchronizer(
    private val backgroundObserver: BackgroundObserver,
    private val ticketRepository: ShakeApi,
    private val userRepository: UserSession
) : BackgroundListener {

    private val scope = CoroutineScope(Dispatchers.IO)

    fun startObserving() {
        // The listener is registered before the observer is started, so it is already attached
        // when start() runs.
        backgroundObserver.addListener(this)
        backgroundObserver.start()
    }

    override fun onAppForeground() {
        scope.launch {
            val user = this@ChatSynchronizer.userRepository.getUser()
            val userId = user?.userId

            // With no user or no userId, nothing is sent.
            if (userId != null) {
                this@ChatSynchronizer.ticketRepository.removeChatParticipant(userId)
            }
        }
    }

    override fun onAppBackground() {
    }

}
