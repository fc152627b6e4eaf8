/*
 * Logs the user out toward a given destination. Cleanup runs in a coroutine launched inside
 * withContext(Dispatchers.IO): server logout with the stored token, then preference removal, then
 * each handler from logOutHandlers. Each cleanup step is wrapped in runCatching, so a failure is
 * logged and the next step still runs. withContext returns only after the launched child finishes,
 * so the LogOut analytics event and the navigation to the destination both follow cleanup.
 */
package account.usecase

import account2.AccountService
import androidx.compose.runtime.internal.StabilityInferred
import app.card.request.CardRequestHandler
import app.event.Event
import app.events.dispatch.EventListener
import app.prefs.ObjectSharedPreferences
import app.push.FcmTokenStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mapping.ListProvider
import mapping.Transformer
import nav.destination.Destination
import timber.log.Timber

@StabilityInferred(parameters = 0)
class LogOutUseCaseImpl(
    private val accountRepository: AccountService,
    private val events: ObjectSharedPreferences,
    private val sessionStore: FcmTokenStore,
    private val navigator: CardRequestHandler,
    private val analytics: EventListener,
    private val logOutHandlers: ListProvider<Transformer>
) : LogOutUseCase() {

    /**
     * Builds a fresh list on each call and runs transform on each handler in order. The first
     * throw skips the remaining handlers, and the caller logs it.
     */
    private suspend fun runLogOutHandlers() {
        logOutHandlers.createList().forEach { it.transform() }
    }

    override suspend fun doInvoke(source: Destination) {
        val token = sessionStore.getToken()
        withContext(Dispatchers.IO) {
            launch {
                runCatching {
                    accountRepository.logOut(token)
                }.onSuccess {
                    Timber.d("Logout - repository logout success.")
                }.onFailure { error ->
                    Timber.e(error, "Logout - repository logout failed!")
                }
                runCatching {
                    // KeepPrefixFilter is true for keys such as "KEEP_x" or "keep_y" and false for
                    // "token_keep_".
                    events.removeMatching(::KeepPrefixFilter)
                }.onSuccess {
                    Timber.d("Logout - did clear preferences.")
                }.onFailure {
                    Timber.e(it, "Logout - failed to clear preferences!")
                }
                runCatching {
                    runLogOutHandlers()
                }.onSuccess {
                    Timber.d("Logout - did run logOut handlers.")
                }.onFailure {
                    Timber.e(it, "Logout - failed to run logOut handlers!")
                }
                Timber.i("Logout - did complete.")
            }
        }
        Timber.d("Logout - track analytics")
        analytics.dispatch(event = Event.LogOut())
        Timber.i("Logging out - will navigate to %s.", source)
        navigator.submitRequest(source)
    }
}
