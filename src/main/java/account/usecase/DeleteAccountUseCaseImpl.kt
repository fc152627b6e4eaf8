/*
 * Deletes the signed-in user's account in a fixed order: require a current user, call deleteUser,
 * call finishMigration, remove matching preference entries, maybe invoke the navigation use case
 * with a link, then submit a Profile tab request. Any step that throws ends the sequence, so each
 * later step runs only after the earlier ones succeed.
 */
package account.usecase

import account2.AccountService
import account2.CurrentUserStorage
import androidx.compose.runtime.internal.StabilityInferred
import app.card.request.CardRequestHandler
import app.migration.MigrationProfileProvider
import app.prefs.AlwaysFalsePredicate
import app.prefs.ObjectSharedPreferences
import app.usecase.NavigationUseCase
import app.usecase.UrlSource
import nav.destination.Tab
import retrofit2.HttpException
import se.q8.mobileapp.R
import time.UiText
import timber.log.Timber

@StabilityInferred(parameters = 0)
class DeleteAccountUseCaseImpl(
    private val accountRepository: AccountService,
    private val userSession: CurrentUserStorage,
    private val events: ObjectSharedPreferences,
    private val navigator: CardRequestHandler,
    private val analytics: NavigationUseCase,
    private val firebaseAuth: MigrationProfileProvider,
) : DeleteAccountUseCase() {

    override suspend fun doInvoke(source: Unit) = deleteAccount()

    private suspend fun deleteAccount() {
        val user = userSession.currentUser ?: error("User not found!")
        try {
            accountRepository.deleteUser()
        } catch (error: HttpException) {
            // A 404 is only logged and the flow continues. Any other HTTP status is rethrown, and
            // non-HTTP exceptions propagate uncaught.
            if (error.code() == 404) {
                Timber.w("Did call delete user but got 404 - ignoring")
            } else {
                Timber.e(error, "Did call delete user but got non-404 response!")
                throw error
            }
        }
        runCatching {
            firebaseAuth.finishMigration()
        }.onFailure { error ->
            Timber.e(error, "Failed to delete firebase user!")
            throw error
        }
        events.removeMatching(AlwaysFalsePredicate)
        // Only users for whom isOkMember() is true get the link built from this string resource.
        if (user.isOkMember()) analytics.invoke(UrlSource.Global(UiText.Dynamic(R.string.edit_profile_remove_membership_link_url)))
        navigator.submitRequest(Tab.Profile)
    }
}
