/*
 * Implements AuthTokenProvider by reading tokens from the user held in CurrentUserStorage and
 * refreshing them through a lazily resolved AccountService. A refresh that fails with HTTP 401
 * logs the user out through both logout use cases and shows a dismissible session-expired message.
 * Other failures are only logged.
 */
package account2

import account.usecase.LogOutUseCase
import app.message.DismissibleMessage
import app.notifications.messages.ShowMessageUseCase
import auth.AuthTokenProvider
import kotlinx.coroutines.runBlocking
import app.mobility.account.LogOutUseCase as MobilityLogOutUseCase
import nav.destination.Tab
import retrofit2.HttpException
import se.q8.mobileapp.R
import time.UiText
import timber.log.Timber

class AuthTokenProviderImpl(
    private val refreshTokenProvider: Lazy<AccountService>,
    private val userStore: CurrentUserStorage,
    private val eventChannel: ShowMessageUseCase,

    private val sessionStore: Lazy<LogOutUseCase>,
    private val profileRepository: Lazy<MobilityLogOutUseCase>,
) : AuthTokenProvider {

    override fun refreshAuthToken() {
        // Blocks the caller until the refresh attempt has finished.
        runBlocking {
            try {
                refreshTokenProvider.value.refreshAuthToken()
            } catch (ex: HttpException) {
                // A 401 from the refresh call counts as an expired session. An exception thrown
                // while handling it is not caught by the Throwable clause below, so it leaves
                // refreshAuthToken.
                if (ex.code() == 401) {
                    handleSessionExpired()
                } else {
                    Timber.e(ex, "Failed to refresh auth token!")
                }
            } catch (ex: Throwable) {
                Timber.e(ex, "Failed to refresh auth token!")
            }
        }
    }

    /**
     * A blank token is reported as null, just as a missing user or token is.
     */
    override fun getRefreshToken(): String? =
        userStore.currentUser?.refreshToken?.takeIf { it.isNotBlank() }

    override fun getAuthToken(): String? =
        userStore.currentUser?.authToken?.takeIf { it.isNotBlank() }

    private suspend fun handleSessionExpired() {
        sessionStore.value.executeWithConfig(Tab.Profile, LogOutConfigurer)
        profileRepository.value.execute(MobilityLogOutConfigurer)
        val message = DismissibleMessage(UiText.Dynamic(R.string.error_session_expired))
        eventChannel(message)
    }
}
