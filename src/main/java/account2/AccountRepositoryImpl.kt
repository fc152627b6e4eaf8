/*
 * Implements AccountService by pairing AccountApi calls with events dispatched to
 * CurrentUserStore, so the stored user follows the server's answers. Methods that rebuild the user
 * from a customer entity copy the auth and refresh tokens from the stored user. Logout, token
 * refresh and membership sign-up check HTTP codes or catch failures themselves; the other methods
 * let network exceptions reach the caller.
 */
package account2

import account.MarketingConsents
import account.consents.toMarketingConsents
import account.mapping.toCurrentUser
import app.migration.MigrationProfileProvider
import auth.LogOutRequest
import auth.RefreshTokenRequest
import auth.accessTokenOf
import auth.refreshTokenOf
import retrofit2.HttpException
import se.q8.mobileapp.features.account.data.network.AccountApi
import se.q8.mobileapp.features.account.data.network.ConsentsEntity
import se.q8.mobileapp.features.account.data.network.MarketingConsentsEntity
import se.q8.mobileapp.features.account.data.network.MembershipConsentsRequest
import se.q8.mobileapp.features.account.data.network.UserDataUpdateRequest
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import timber.log.Timber

internal class AccountRepositoryImpl(
    private val userStore: CurrentUserStore,
    private val accountApi: AccountApi,
    private val sessionCleaner: MigrationProfileProvider
) : AccountService {
    override suspend fun logOut(password: String?) {
        // Get current user & reset store
        val currentUser = userStore.currentUser2
        // The local logout happens first, so the store is cleared even when the network call below
        // fails.
        userStore.dispatch(CurrentUserStore.CurrentUserEvent.Logout)

        try {
            // A missing user or token throws here, and the catch below logs it, so logOut itself
            // never throws.
            val refreshToken = currentUser?.refreshToken ?: error("Refresh token was not available!")
            accountApi.logOut(LogOutRequest(password, refreshToken), "Bearer ${currentUser.authToken}")
            // Runs only after the server logout call returns without throwing.
            sessionCleaner.startMigration()
        } catch (e: Throwable) {
            // Ignore result for this one, it's AOK to fail mid-way
            Timber.e(e, "Logout call failed! Swallowing...")
        }
    }

    override suspend fun syncUserProfile(): CurrentUser {
        val response = accountApi.getCurrentUser()
        // Checked after the network call, so a null stored user fails only once the request has
        // already been made.
        val userFromStore = userStore.currentUser2 ?: error("Cannot sync user profile - current user is null!")
        val synced = response.customerEntity.toCurrentUser(userFromStore.authToken, userFromStore.refreshToken)
        userStore.dispatch(CurrentUserStore.CurrentUserEvent.Update(synced))
        return synced
    }

    override suspend fun refreshAuthToken() {
        // With no stored user or token the method logs a warning and returns without throwing.
        val currentRefreshToken = userStore.currentUser2?.refreshToken
        if (currentRefreshToken == null) {
            Timber.w("Cannot refresh auth token since there is no refresh token available!")
            return
        }
        val response = accountApi.refreshAuthToken(RefreshTokenRequest(currentRefreshToken))
        // This is HTTP 201 CREATED
        if (response.code() == 201) {
            // New tokens taken from the response
            val accessToken = accessTokenOf(response)
            val refreshToken = refreshTokenOf(response)
            // The store is read again after the suspending call, and the update is skipped if the
            // user was cleared in the meantime.
            val found = userStore.currentUser2
            found?.let {
                val updatedCurrentUser = found.copy(authToken = accessToken, refreshToken = refreshToken)
                userStore.dispatch(CurrentUserStore.CurrentUserEvent.Update(updatedCurrentUser))
            }
        } else {
            // Any code other than 201, even another 2xx such as 200, is treated as a failure.
            throw HttpException(response)
        }
    }

    override suspend fun updateMarketingConsents(consents: MarketingConsents): MarketingConsents {
        // The domain field sms maps to the entity field phone.
        val entity = ConsentsEntity(
            marketing = MarketingConsentsEntity(
                email = consents.email,
                phone = consents.sms,
                physical = consents.physical,
                push = consents.push,
                partners = consents.partners,
                socialMedia = consents.socialMedia
            )
        )
        val responseEntity = accountApi.updateMarketingConsents(entity)
        // Returns the consents as the server sent them back, not the input.
        return responseEntity.toMarketingConsents()
    }

    override suspend fun deleteUser() {
        accountApi.deleteUser()
        // Dispatched only if deleteUser returned without throwing; otherwise the store is left as
        // it was.
        userStore.dispatch(CurrentUserStore.CurrentUserEvent.Logout)
    }

    override suspend fun updateUserData(request: UserDataUpdateRequest) {
        // Checked before any side effect, so a null user stops the method before setProfile or the
        // request.
        val found = userStore.currentUser2 ?: error("Cannot update user data due to CurrentUser being null!")
        // Pass a non-blank email on before updating the user
        if (!request.email.isNullOrBlank()) {
            // Runs before putUser, so it has already happened even if the request below fails.
            sessionCleaner.setProfile(request.email)
        }
        val responseEntity = accountApi.putUser(request).customerEntity
        val currentUser = responseEntity.toCurrentUser(found.authToken, found.refreshToken)
        userStore.dispatch(CurrentUserStore.CurrentUserEvent.Update(currentUser))
    }

    override suspend fun getMarketingConsents() : MarketingConsents {
        val response = accountApi.getMarketingConsents()
        return response.toMarketingConsents()
    }

    override suspend fun signUpForMembership(request: MembershipConsentsRequest) {
        val response = accountApi.signUpForMembership(request)
        // Only 201 counts as success; any other code throws HttpException.
        if (response.code() == 201) {
            val body = response.body() ?: error("No response body. HTTP code was ${response.code()}")
            // First update with current auth & refresh token
            val currentUser = body.customerEntity.toCurrentUser(
                userStore.currentUser2?.authToken!!,
                userStore.currentUser2?.refreshToken!!
            )
            userStore.dispatch(CurrentUserStore.CurrentUserEvent.Update(currentUser))
        } else {
            throw HttpException(response)
        }
    }
}
