package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.ShakeLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class SyncUserUseCase(
    private val userRepository: UserSession,
    private val connectChatUseCase: ChatSocketUserSync,
    private val fetchTicketsUseCase: FetchTicketsUseCase
) :
    BaseTask<Unit, Unit>() {

    private var syncJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Exits early when there is no user or it is already synced. Exceptions before launch are
     * logged; those inside the coroutine are ignored.
     */
    override fun execute(params: Unit?) {
        try {
            ShakeLogger.i("Syncing user...")

            val user = userRepository.getUser()

            if (user == null) {
                ShakeLogger.d("User not existing. Skipping sync.")
                return
            }

            if (user.isSynced) {
                ShakeLogger.d("User already synced. Skipping sync.")
                return
            }

            // Cancelling the previous job leaves only the latest sync running.
            syncJob?.cancel()
            syncJob = scope.launch {
                try {
                    // Logged-in users are refreshed; otherwise logout runs, then chat connection
                    // and ticket fetch.
                    if (userRepository.isLoggedIn()) {
                        // Update user
                        userRepository.refreshUser()
                        ShakeLogger.i("User updated.")
                    } else {
                        // Create new user
                        userRepository.logout()
                        ShakeLogger.i("User registered.")

                        connectChatUseCase.execute()
                        fetchTicketsUseCase.execute()
                    }
                } catch (ex: Exception) {
                    // Sync failures are ignored
                }
            }
        } catch (ex: Exception) {
            ShakeLogger.e("Failed to sync user.", ex)
        }
    }
}
