/*
 * Brings the stored user in line with the server in the background. Nothing happens if there is no
 * user or it is already synced. Otherwise a coroutine on the IO dispatcher updates or registers
 * the user. Chat connection and ticket fetch follow only a new registration, in that order.
 */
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

    override fun execute(params: Unit?) {
        try {
            ShakeLogger.info("Syncing user...")

            val user = userRepository.getUser()

            if (user == null) {
                ShakeLogger.debug("User not existing. Skipping sync.")
                return
            }

            if (user.isSynced) {
                ShakeLogger.debug("User already synced. Skipping sync.")
                return
            }

            // Requests cancellation of any earlier sync before launching the next, so repeated
            // calls do not pile up jobs.
            syncJob?.cancel()
            syncJob = scope.launch {
                try {
                    // Logged-in users are updated; otherwise the user is registered, then chat connection
                    // and ticket fetch.
                    if (userRepository.isLoggedIn()) {
                        // Update user
                        userRepository.updateUser()
                        ShakeLogger.info("User updated.")
                    } else {
                        // Create new user
                        userRepository.registerUser()
                        ShakeLogger.info("User registered.")

                        // Runs only after registerUser returns, so a failed registration skips
                        // both steps.
                        connectChatUseCase.execute(null)
                        fetchTicketsUseCase.execute(null)
                    }
                } catch (ex: Exception) {
                    // Sync failures are ignored
                }
            }
        } catch (ex: Exception) {
            // Reached only by errors in getUser or the checks before the launch, since the
            // coroutine handles its own.
            ShakeLogger.error("Failed to sync user.", ex)
        }
    }
}
