/*
 * Refreshes the current user by asking the account service to sync the profile, and returns the
 * synced user. This method does not catch errors itself.
 */
package account.usecase

import account2.AccountService
import se.q8.mobileapp.features.account.domain.model.CurrentUser

class CurrentUserRefresher(
	private val repository: AccountService
) : CurrentUserStateBase() {
	override suspend fun doInvoke(arg: Unit): CurrentUser {
		return repository.syncUserProfile()
	}
}
