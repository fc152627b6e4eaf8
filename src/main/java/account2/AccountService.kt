/*
 * Declares the suspending account operations callers run from a coroutine, covering profile sync,
 * consent reads and writes, membership sign-up, data updates, and ending or deleting the session.
 */
package account2

import account.MarketingConsents
import se.q8.mobileapp.features.account.data.network.MembershipConsentsRequest
import se.q8.mobileapp.features.account.data.network.UserDataUpdateRequest
import se.q8.mobileapp.features.account.domain.model.CurrentUser

interface AccountService {
    suspend fun syncUserProfile(): CurrentUser

    suspend fun getMarketingConsents(): MarketingConsents

    suspend fun updateMarketingConsents(consents: MarketingConsents): MarketingConsents

    suspend fun signUpForMembership(request: MembershipConsentsRequest)

    suspend fun updateUserData(request: UserDataUpdateRequest)

    /**
     * The password is nullable, so a logout can be requested without one.
     */
    suspend fun logOut(password: String?)

    suspend fun deleteUser()

    suspend fun refreshAuthToken()
}
